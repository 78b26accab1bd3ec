/*
 * Fills one grid cell per emoji name from a list. A reserved name shows the delete icon, an empty
 * name leaves a blank cell, and any other name is looked up in the EmojiUtil map to get its
 * drawable resource. Inflated views are reused through a holder stored in each view's tag.
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.im.EmojiUtil;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List data;
	private int size = 0;

	public EmojiAdapter(Context context, List data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
		// The count is captured once here, so items later added to or removed from the list do not
		// change getCount.
		size = data.size();
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		String emojiName = (String) data.get(position);
		ViewHolder viewHolder = null;

		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.emojilayout, null);
			viewHolder.iv_face = (ImageView) view.findViewById(R.id.v_face);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		if (emojiName.equals("EMOJI_DELETE_NAME")) {
			viewHolder.iv_face.setImageResource(R.drawable.message_del_smiley);
		} else if (TextUtils.isEmpty(emojiName)) {
			viewHolder.iv_face.setImageDrawable(null);
		} else {
			// The emoji name is kept as the image view's tag, so it can be read back from the view
			// later.
			viewHolder.iv_face.setTag(emojiName);
			viewHolder.iv_face.setImageResource(EmojiUtil.getInstace().mEmojis.get(emojiName));
		}
		return view;
	}

	class ViewHolder {
		public ImageView iv_face;
	}
}
