/*
 * Address-book page with two tabs that swap a contacts list and a class-group list in one
 * container; what is shown is the layout from getView(), not this View itself. Each list is
 * created the first time its tab is chosen and then kept, so switching back reuses the same
 * instance. Contacts show first.
 */
package com.android.hht.superparent.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.hht.superparent.R;

/**
 * 通讯录页：上方两个小标签（联系人 / 班级群），下面显示 IMContactsView 或 IMGroupsView。
 */
public class IMAddressView extends View implements View.OnClickListener {

	private Context mContext;
	private View mView;
	private FrameLayout mFlContainer;
	private IMContactsView mContactsView = null;
	private IMGroupsView mGroupsView = null;
	private boolean mShowGroups = false;

	public IMAddressView(Context context) {
		super(context);
		mContext = context;
		mView = LayoutInflater.from(context).inflate(R.layout.view_im_address, null);
		mFlContainer = (FrameLayout) mView.findViewById(R.id.fl_address_container);
		mView.findViewById(R.id.tv_address_contacts).setOnClickListener(this);
		mView.findViewById(R.id.tv_address_groups).setOnClickListener(this);
		show(false);
	}

	public View getView() {
		return mView;
	}

	/** 标签下的指示条移到当前显示的一页 */
	public void showCursor() {
		// The indicator follows mShowGroups, so it must run after that field changes.
		mView.findViewById(R.id.v_address_cursor_contacts).setVisibility(mShowGroups ? View.INVISIBLE : View.VISIBLE);
		mView.findViewById(R.id.v_address_cursor_groups).setVisibility(mShowGroups ? View.VISIBLE : View.INVISIBLE);
	}

	private void show(boolean groups) {
		mShowGroups = groups;
		// Only one list is attached at a time.
		mFlContainer.removeAllViews();
		if (groups) {
			if (mGroupsView == null) {
				mGroupsView = new IMGroupsView(mContext);
			}
			mFlContainer.addView(mGroupsView.getView());
		} else {
			if (mContactsView == null) {
				mContactsView = new IMContactsView(mContext);
			}
			mFlContainer.addView(mContactsView.getView());
		}
		showCursor();
	}

	@Override
	public void onClick(View v) {
		// Any clicked tab other than groups shows the contacts list.
		show(v.getId() == R.id.tv_address_groups);
	}
}
