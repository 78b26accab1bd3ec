/*
 * Toolbar that passes each click on one of its children to a single listener, as the id of the
 * clicked view.
 */
package com.android.hht.superparent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 文件管理底部工具栏：布局里的每个按钮被点时，把按钮的 id 交给 TabBarClickListener。
 */
public class FileManagerTabBarView extends LinearLayout implements View.OnClickListener {

	private TabBarClickListener mListener;

	public FileManagerTabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the direct children present at inflation get this listener; views added later do
		// not.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(this);
		}
	}

	public void setTabBarClickListener(TabBarClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while no listener is set.
		if (mListener != null) {
			mListener.tabBarClickListener(v.getId());
		}
	}

	public interface TabBarClickListener {
		void tabBarClickListener(int viewId);
	}
}
