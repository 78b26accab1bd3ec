/*
 * Plain holder for one member row's view, widgets, identity strings, voice flag and running
 * animator, kept in the row view's tag so it can be read back from the row.
 */
package com.android.hht.superparent;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

//底部成员列表中各个Item的视图与数据
class ViewHolder {
	View v;
	TextView tvName;
	ImageView ivPhoto, ivDel,ivVoice;
	String realname,imsign,uid,usertype,url;
	boolean isVoice = false;
	/**
	 * Cancelled and cleared before the member strip is rebuilt.
	 */
	ObjectAnimator animator;
}
