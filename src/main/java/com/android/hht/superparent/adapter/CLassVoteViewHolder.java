/*
 * Caches the views of one CLassVoteAdapter row and is kept as the row's tag, so each view is
 * looked up once per inflated row.
 */
package com.android.hht.superparent.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

class CLassVoteViewHolder {

	ImageView avatar;

	TextView voteTitle;

	ListView detailsItemLayout;

	TextView voterName;

	TextView state;

	TextView addTime;

	TextView classname;

	Button commite;

	TextView totalVoteCount;

}
