/*
 * List adapter over a caller-supplied list of baby header items. It inflates baby_header_item rows
 * and caches their name and icon views in a ViewHolder stored as the row's tag.
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superparent.R;

import java.util.ArrayList;

public class BabyHeaderAdpter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * The empty list set here is replaced by the constructor argument, so the adapter works on the
	 * caller's list object.
	 */
	private ArrayList babyHeaderList = new ArrayList();

	public BabyHeaderAdpter(Context context, ArrayList babyHeaders) {
		super();
		inflater = LayoutInflater.from(context);
		// Only the reference is stored. getCount and getItem read whatever the caller's list holds
		// at call time.
		babyHeaderList = babyHeaders;
	}

	@Override
	public int getCount() {
		return babyHeaderList.size();
	}

	@Override
	public Object getItem(int position) {
		return babyHeaderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			ViewHolder viewHolder = null;
			
			// Inflated with a null parent, so the root's XML layout params are not applied.
			convertView = inflater.inflate(R.layout.baby_header_item, null);
			viewHolder = new ViewHolder();
			viewHolder.baby_name = (TextView) convertView.findViewById(R.id.baby_name);
			viewHolder.iv_header = (ImageView) convertView.findViewById(R.id.baby_icon);
			convertView.setTag(viewHolder);
		
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	static class ViewHolder {
		TextView baby_name;
		ImageView iv_header;
	}
}
