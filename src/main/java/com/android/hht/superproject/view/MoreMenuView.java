/*
 * Reuses BottomMoreView's three-button menu and gives its buttons the ids R.id.copy, R.id.down and
 * R.id.cancel, which click handlers then see; the two setters forward to the parent.
 */
package com.android.hht.superproject.view;

import android.content.Context;

import com.android.hht.superparent.R;
import com.android.hht.superparent.view.BottomMoreView;

/**
 * 底部“更多”弹出菜单，即 BottomMoreView；三个按钮依次回调 R.id.copy、R.id.down，取消为 R.id.cancel。
 */
public class MoreMenuView extends BottomMoreView {

	public MoreMenuView(Context context) {
		super(context);
		// The ids change after super builds the view, so later lookups must use the new ids, not
		// the slip_more_* ones.
		getView().findViewById(R.id.slip_more_upbtn).setId(R.id.copy);
		getView().findViewById(R.id.slip_more_centrebtn).setId(R.id.down);
		getView().findViewById(R.id.slip_more_cancelbtn).setId(R.id.cancel);
	}

	/** 按钮文字，null 隐藏该按钮 */
	public void setButtonTexts(String up, String centre, String down) {
		setMoreText(up, centre, down);
	}

	/** true 使按钮不可点并变灰 */
	public void setButtonsDisabled(boolean up, boolean centre, boolean down) {
		setMoreUnClick(up, centre, down);
	}
}
