/*
 * Picture grid adapter that passes the activity as both the context and the third constructor
 * argument of AddClassDynamicSelectedPicturesShowAdapter.
 */
package com.android.hht.superparent.adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 发布班级圈时所选图片的表格（含“添加”格），即 AddClassDynamicSelectedPicturesShowAdapter
 */
public class ClassRoundPictureAdapter extends AddClassDynamicSelectedPicturesShowAdapter {

	public ClassRoundPictureAdapter(Activity activity, ArrayList pictures) {
		super(activity, pictures, activity);
	}
}
