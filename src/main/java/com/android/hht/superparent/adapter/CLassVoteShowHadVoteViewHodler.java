package com.android.hht.superparent.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * 描述: 查看投票统计的viewholder
 *
 */
class CLassVoteShowHadVoteViewHodler
{
	
	/**
	 * 用户头像
	 */
	ImageView avatar;
	
	/**
	 * 名字
	 */
	TextView name;
	
}
