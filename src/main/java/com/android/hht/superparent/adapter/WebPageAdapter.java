package com.android.hht.superparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.hht.superparent.R;

/**
 * 网页菜单的格子：每项一个文字按钮。
 */
public class WebPageAdapter extends BaseAdapter {

	private final Context mContext;
	private final String[] mItems;

	public WebPageAdapter(Context context, String[] items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.webview_menu_item, parent, false);
		}
		((TextView) convertView).setText(mItems[position]);
		return convertView;
	}
}
