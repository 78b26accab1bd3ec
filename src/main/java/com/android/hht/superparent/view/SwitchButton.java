/*
 * Switch subclass with two standard constructors; all toggling and listener behavior comes from
 * Switch.
 */
package com.android.hht.superparent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮（新消息提醒界面）：点击切换选中状态，通知 OnCheckedChangeListener。
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
