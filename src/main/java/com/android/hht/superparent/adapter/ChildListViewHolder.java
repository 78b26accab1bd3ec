package com.android.hht.superparent.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 
 * 描述: 选择学生页面
 *
 */
class ChildListViewHolder {
	
	/**
	 * 名字
	 */
	TextView childName;
	
	/**
	 * 是否选中
	 */
	ImageView childSelect;
	
	/**
	 * 整个布局
	 */
	RelativeLayout childLayout;
}
