/*
 * Overrides bindExtra by type: for type 0 the urge label shows when isAlarm is set, and for any
 * other type a wkm_status of "1" replaces the status text with the commented string.
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.view.View;

import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.HomeWorkInfo;

import java.util.ArrayList;

/**
 * 新作业列表（type 0 未完成，1 已完成）：未完成的标出老师催交，已完成的标出老师已点评。
 */
public class HomeWorkNewListAdpter extends HomeWorkListAdpter {

	int type;

	public HomeWorkNewListAdpter(Context context, int type, ArrayList list, String childUid) {
		super(context, list);
		this.type = type;
		// Replaces the child uid the base constructor read from child_info.
		this.childUid = childUid;
	}

	@Override
	void bindExtra(ViewHolder holder, HomeWorkInfo info) {
		if (type == 0) {
			holder.urge.setVisibility(info.isAlarm ? View.VISIBLE : View.GONE);
		} else if ("1".equals(info.wkm_status)) {
			holder.status.setText(R.string.hw_commented);
		}
	}
}
