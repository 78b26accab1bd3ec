/*
 * Flattens groups and their members into one row list for a ListView. buildRows walks mGroups in
 * order, adding each group and, when it is open, the members at the same index in mMembers.
 * notifyDataSetChanged rebuilds the rows first, so it must be called after a group or member list
 * changes. Group rows are drawn here, and member rows are handed to a SearchContactListAdapter
 * that shares mRows.
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.IMAddressEntity;

import java.util.ArrayList;

/**
 * 通讯录：班级组头（点一下展开或收起），展开的组下面是组员；组员行与联系人搜索结果的行相同。
 */
public class IMAddressListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList mGroups;
	/**
	 * Entry i is an ArrayList of the members of group i.
	 */
	private ArrayList mMembers;
	/** 当前显示的行：组头和展开组的组员 */
	private ArrayList mRows = new ArrayList();
	private SearchContactListAdapter mMemberAdapter;

	public IMAddressListAdapter(Context context, ArrayList groups, ArrayList members) {
		mContext = context;
		mGroups = groups;
		mMembers = members;
		mMemberAdapter = new SearchContactListAdapter(context, mRows);
		buildRows();
	}

	private void buildRows() {
		mRows.clear();
		for (int i = 0; i < mGroups.size(); i++) {
			IMAddressEntity group = (IMAddressEntity) mGroups.get(i);
			mRows.add(group);
			// Example: groups [A open, B closed] with members [[a1, a2], [b1]] give the rows A,
			// a1, a2, B; an open group with no members entry shows no members.
			if (group.bIsOpen && i < mMembers.size()) {
				mRows.addAll((ArrayList) mMembers.get(i));
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		buildRows();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mRows.size();
	}

	@Override
	public Object getItem(int position) {
		return mRows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// itemtype 0 is a group row and any other value is a member row, which keeps the two kinds
		// of recycled view apart.
		return ((IMAddressEntity) mRows.get(position)).itemtype == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final IMAddressEntity entity = (IMAddressEntity) mRows.get(position);
		if (entity.itemtype != 0) {
			// The same position works here because the member adapter reads the shared mRows.
			return mMemberAdapter.getView(position, convertView, parent);
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_im_address_group, null);
		}
		((TextView) convertView.findViewById(R.id.tv_address_group_name)).setText(entity.strGroupName);
		((TextView) convertView.findViewById(R.id.tv_address_group_count)).setText(String.valueOf(entity.total));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entity.bIsOpen = !entity.bIsOpen;
				// Toggling the group and calling notifyDataSetChanged rebuilds the rows, showing
				// or hiding its members.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
