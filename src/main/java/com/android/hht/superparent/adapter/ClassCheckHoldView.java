package com.android.hht.superparent.adapter;

import android.widget.TextView;

/**
 * 考勤页面中的  数据的  viewholder
 *
 */
class ClassCheckHoldView
{
	/**
	 * Filled from R.id.description with the HTML-rendered info.
	 */
	TextView infoTV;
	/**
	 * Filled from R.id.info with the text returned by CommonUtils.formatMillis.
	 */
	TextView timeTV;

}
