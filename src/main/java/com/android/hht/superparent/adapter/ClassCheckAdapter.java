/*
 * Lists attendance records of ClassCheckInfo, each row showing a description rendered from HTML
 * and a formatted time. getView reuses each row through a ClassCheckHoldView kept as the view's
 * tag.
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.ClassCheckInfo;
import com.android.hht.superproject.g.CommonUtils;

import java.util.List;

public class ClassCheckAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * This must not be null, because getCount calls size() without a check.
	 */
	private List datas;
	
	private Context context;

	public ClassCheckAdapter(Context context, List datas) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	@Override
	public int getCount() {

		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ClassCheckInfo info = (ClassCheckInfo) datas.get(position);
		ClassCheckHoldView holderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_list_class_check_item, null);
			holderView = new ClassCheckHoldView();
			holderView.infoTV =  (TextView) convertView.findViewById(R.id.description);
			holderView.timeTV = (TextView) convertView.findViewById(R.id.info);
			convertView.setTag(holderView);
		} else {
			holderView = (ClassCheckHoldView) convertView.getTag();
		}
		
		// getInfo(context) returns HTML markup, which Html.fromHtml turns into styled text.
		holderView.infoTV.setText(Html.fromHtml(info.getInfo(context)));
		
		// The string is seconds, and appending "000" scales it as text, so "1600" becomes
		// "1600000" with no number parsing.
		String seconds = info.getMkq_datetime();
		// 秒级时间戳补成毫秒
		String time=  CommonUtils.formatMillis(seconds + "000");
		holderView.timeTV.setText(time);
		return convertView;
	}

}
