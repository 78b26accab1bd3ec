package com.android.hht.superparent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.IMAddressEntity;

import java.util.List;

/**
 * 选择班级（或关注对象）：点行切换选中；multiple 为 false 时只能选一个。
 * 选中的 id 和名称各用逗号连起来。
 */
public class SelectClassAdapter extends BaseAdapter {

	private final Context mContext;
	private final List mList;
	private final boolean mMultiple;

	public SelectClassAdapter(Context context, List list, boolean multiple) {
		mContext = context;
		mList = list;
		mMultiple = multiple;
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

	private static String name(IMAddressEntity entity) {
		return TextUtils.isEmpty(entity.strNickName) ? entity.strGroupName : entity.strNickName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.select_class_item, parent, false);
		}
		final IMAddressEntity entity = (IMAddressEntity) mList.get(position);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.select_class_check);
		check.setText(name(entity));
		check.setChecked(entity.isSelected());
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean selected = !entity.isSelected();
				if (selected && !mMultiple) {
					for (Object o : mList) {
						((IMAddressEntity) o).setSelected(false);
					}
				}
				entity.setSelected(selected);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public String getSelectClassName() {
		StringBuilder names = new StringBuilder();
		for (Object o : mList) {
			IMAddressEntity entity = (IMAddressEntity) o;
			if (entity.isSelected()) {
				names.append(names.length() > 0 ? "," : "").append(name(entity));
			}
		}
		return names.toString();
	}

	public String getSelectClassID() {
		StringBuilder ids = new StringBuilder();
		for (Object o : mList) {
			IMAddressEntity entity = (IMAddressEntity) o;
			if (entity.isSelected()) {
				ids.append(ids.length() > 0 ? "," : "").append(entity.uid);
			}
		}
		return ids.toString();
	}
}
