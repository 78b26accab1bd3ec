package com.android.hht.superparent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.hht.superparent.ChatActivity;
import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.IMGroupEntity;

import java.util.ArrayList;

/**
 * 班级群列表；点一个群进入群聊。
 */
public class IMGroupAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList mList;

	public IMGroupAdapter(Context context, ArrayList list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_im_group, null);
		}
		final IMGroupEntity entity = (IMGroupEntity) mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_im_group_name)).setText(entity.groupName);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ChatActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("chatType", 1);
				intent.putExtra("groupID", entity.groupID);
				intent.putExtra("classID", entity.classID);
				intent.putExtra("groupName", entity.groupName);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
