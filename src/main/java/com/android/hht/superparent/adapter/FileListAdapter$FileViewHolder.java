package com.android.hht.superparent.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row's views so recycled rows skip the findViewById lookups.
 */
public class FileListAdapter$FileViewHolder
{

	public CheckBox checkBox;
	ImageView fileIcon;
	TextView nameText;
	TextView sizeText;
	final FileListAdapter adapter;

	public FileListAdapter$FileViewHolder(final FileListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
