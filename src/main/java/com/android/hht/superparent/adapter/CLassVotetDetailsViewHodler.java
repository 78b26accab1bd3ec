package com.android.hht.superparent.adapter;

import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 
 * 描述: 投票详情的holder
 *
 */
class CLassVotetDetailsViewHodler
{
	/**
	 * checkbox
	 */
	CheckBox checkbox;
	
	/**
	 * 第几条信息
	 */
	TextView count;
	
	/**
	 * 选票内容
	 */
	TextView content;
	
	/**
	 * 票数对比
	 */
	ProgressBar progressbar;
	
}
