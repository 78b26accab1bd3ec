/*
 * Fills baby_prise_item rows from PriseVersion entries. Each row shows a sentence naming the child
 * and the giver of the praise, the praise content, and the formatted praise time. View lookups are
 * cached in a ViewHolder kept as the row's tag, and every field is rebound on each call so
 * recycled rows show the current item.
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.PriseVersion;
import com.android.hht.superproject.g.CommonUtils;

import java.util.ArrayList;

public class BabyPriseAdpter extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList priseList = new ArrayList();

	public BabyPriseAdpter(Context context, ArrayList prises) {
		super();
		inflater = LayoutInflater.from(context);
		priseList = prises;

	}

	@Override
	public int getCount() {
		return priseList.size();
	}

	@Override
	public Object getItem(int position) {
		return priseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.baby_prise_item, null);
			viewHolder.tv_child_name = (TextView) convertView
					.findViewById(R.id.child_name_getprise);
			viewHolder.tv_getprise_verson = (TextView) convertView
					.findViewById(R.id.baby_getprise_verson);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.iv_baby_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Joins the child's real name and the praise giver's name with fixed Chinese text. For
		// example, realname "A" and praise_tname "B" give "A获得B的一个赞".
		viewHolder.tv_child_name.setText(((PriseVersion) priseList
				.get(position)).getRealname()
				+ "获得"
				+ ((PriseVersion) priseList.get(position))
						.getPraise_tname() + "的一个赞");

		viewHolder.tv_getprise_verson.setText(((PriseVersion) priseList
				.get(position)).getPraise_content());

		String praise_dateline = ((PriseVersion) priseList.get(position))
				.getPraise_dateline();

		// Appending "000" multiplies the dateline string by 1000 before formatMillis. For example,
		// "1400000000" becomes "1400000000000".
		String praiseDate = CommonUtils.formatMillis(praise_dateline + "000");

		viewHolder.tv_time.setText(praiseDate);

		return convertView;
	}

	static class ViewHolder {
		TextView tv_getprise_verson;
		TextView tv_name_getprise;
		TextView tv_time;
		TextView tv_child_name;
	}
}
