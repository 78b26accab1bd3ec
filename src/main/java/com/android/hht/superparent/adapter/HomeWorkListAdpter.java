/*
 * Shows homework rows and opens the matching screen when one is tapped. getView fills the common
 * fields, hides the urge label, then calls bindExtra, an empty hook that subclasses override to
 * change the row. The row's click calls open, which picks the target screen from work_type and
 * replied. childUid is read from child_info in the constructor, and a subclass may replace it.
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.hht.superparent.HomeWorkAnswerActivity;
import com.android.hht.superparent.HomeWorkPreviewReviewAnswerActivity;
import com.android.hht.superparent.R;
import com.android.hht.superparent.VideoHomeWorkActivity;
import com.android.hht.superparent.entity.HomeWorkInfo;
import com.android.hht.superproject.g.SharedPrefs;

import java.util.ArrayList;

/**
 * 作业列表：标题、老师和班级、布置和截止时间、是否已交。点一行打开作业：
 * 乐乐课堂（work_type 2）未交时进入视频作业，已交时看练习结果；其余作业看详情和孩子的答案。
 */
public class HomeWorkListAdpter extends BaseAdapter {

	Context mContext;

	/**
	 * Raw list whose elements getView casts to HomeWorkInfo.
	 */
	ArrayList mList;

	/** 视频作业页用的孩子 uid */
	String childUid;

	public HomeWorkListAdpter(Context context, ArrayList list) {
		mContext = context;
		mList = list;
		// This is the default, and HomeWorkNewListAdpter overwrites it with the value it is given.
		childUid = new SharedPrefs(context, "child_info").getString("child_id", "");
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.homework_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.hw_item_title);
			holder.status = (TextView) convertView.findViewById(R.id.hw_item_status);
			holder.info = (TextView) convertView.findViewById(R.id.hw_item_info);
			holder.expire = (TextView) convertView.findViewById(R.id.hw_item_expire);
			holder.urge = (TextView) convertView.findViewById(R.id.hw_item_urge);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HomeWorkInfo info = (HomeWorkInfo) mList.get(position);
		holder.title.setText(info.work_title);
		// The name and the class are added only when non-empty, each followed by two spaces, then
		// the date: an empty name, class "C2" and date "D" give "C2  D".
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(info.realname)) {
			sb.append(info.realname).append("  ");
		}
		if (!TextUtils.isEmpty(info.strSendClassName)) {
			sb.append(info.strSendClassName).append("  ");
		}
		holder.info.setText(sb.append(info.work_date == null ? "" : info.work_date).toString());
		holder.expire.setText(mContext.getString(R.string.hw_expire, info.work_expire == null ? "" : info.work_expire));
		holder.status.setText(info.replied ? R.string.hw_replied : R.string.hw_not_replied);
		holder.status.setTextColor(mContext.getResources().getColor(info.replied ? R.color.hw_ok : R.color.hw_urge));
		// The urge label is reset on every bind because rows are recycled; bindExtra may show it
		// again.
		holder.urge.setVisibility(View.GONE);
		bindExtra(holder, info);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(info);
			}
		});
		return convertView;
	}

	/** 子类补充一行里的内容 */
	void bindExtra(ViewHolder holder, HomeWorkInfo info) {
	}

	void open(HomeWorkInfo info) {
		Intent intent;
		// Type "2" opens the review screen when replied and the video homework with the child uid
		// when not, and both get wkc_id; every other type passes the whole item as "detail".
		if ("2".equals(info.work_type)) {
			if (info.replied) {
				intent = new Intent(mContext, HomeWorkPreviewReviewAnswerActivity.class);
			} else {
				intent = new Intent(mContext, VideoHomeWorkActivity.class);
				intent.putExtra("childuid", childUid);
			}
			intent.putExtra("wkc_id", info.wkc_id);
		} else {
			intent = new Intent(mContext, HomeWorkAnswerActivity.class);
			intent.putExtra("detail", info);
		}
		mContext.startActivity(intent);
	}

	static class ViewHolder {
		TextView title, status, info, expire, urge;
	}
}
