package com.android.hht.superparent.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.SelectFileActivity;
import com.android.hht.superparent.entity.SelectFileItemEntity;
import com.android.hht.superproject.c.SelectFilePurpose;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.FileUtils;

import java.util.ArrayList;

/**
 * 选择文件列表：文件夹点开（由界面处理），文件打勾；勾选的完整路径放进 selected。
 * maxNum 为 -1 时不限个数，否则已选（curNum 加本次勾选）不能超过它。
 */
public class SelectFileAdapter extends BaseAdapter {

	private final SelectFileActivity mActivity;
	private final ArrayList mItems;
	private final int mMaxNum;
	private final int mCurNum;
	private final ArrayList mSelected;

	public SelectFileAdapter(SelectFileActivity activity, ArrayList items, int maxNum, int curNum,
			ArrayList selected, SelectFilePurpose type) {
		mActivity = activity;
		mItems = items;
		mMaxNum = maxNum;
		mCurNum = curNum;
		mSelected = selected;
	}

	public ArrayList getListData() {
		return mItems;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.select_file_item, parent, false);
		}
		SelectFileItemEntity item = (SelectFileItemEntity) mItems.get(position);
		final String path = item.path + "/" + item.name;
		ImageView icon = (ImageView) convertView.findViewById(R.id.select_file_icon);
		icon.setImageResource(item.type == 0 ? R.drawable.ic_folder : FileUtils.getFileIcon(item.name, false));
		((TextView) convertView.findViewById(R.id.select_file_name)).setText(item.name);
		final CheckBox check = (CheckBox) convertView.findViewById(R.id.select_file_check);
		check.setVisibility(item.type == 1 ? View.VISIBLE : View.GONE);
		check.setChecked(mSelected.contains(path));
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!check.isChecked()) {
					mSelected.remove(path);
				} else if (mMaxNum >= 0 && mCurNum + mSelected.size() >= mMaxNum) {
					check.setChecked(false);
					CommonUtils.showToast(mActivity, mActivity.getString(R.string.select_max_file_num, mMaxNum));
				} else {
					mSelected.add(path);
				}
			}
		});
		return convertView;
	}
}
