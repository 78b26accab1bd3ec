/*
 * Holds one contact row's views and the position it was built for, so getView can tell whether a
 * recycled row belongs to the same item.
 */
package com.android.hht.superparent.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GroupPhonePersonListAdapter$ViewHolder
{
	final GroupPhonePersonListAdapter adapter;
	
	/**
	 * Stays -1 until getView assigns it.
	 */
	int position = -1;
	ImageView mIvHead = null;
	ImageView mIvMask = null;
	TextView mTvUserName = null;
	
	GroupPhonePersonListAdapter$ViewHolder(final GroupPhonePersonListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
