/*
 * Builds the audit list rows from MessageEntity items. Each row shows an avatar, child name,
 * formatted parent name, phone number and a selection checkbox. The checkbox only mirrors the
 * entity's isSelect flag. In "addClass" mode it is hidden. Views are cached in a ViewHolder kept
 * as the row's tag.
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.MessageEntity;
import com.android.hht.superparent.thread.ImageDownloadThread;
import com.android.hht.superproject.f.ImageLoader;

import java.util.List;

//-------------------审核界面Adapter-------------------------
public class AuditAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List lists;
	/**
	 * Fixed for the adapter's lifetime. It decides whether the checkbox is shown.
	 */
	private String addtype;

	public AuditAdapter(Context context, List lists, String addtype) {
		this.context = context;
		this.lists = lists;
		layoutInflater = LayoutInflater.from(this.context);
		this.addtype = addtype;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.audit_item, null);
			holder = new ViewHolder();
			holder.child_icon = (ImageView) convertView
					.findViewById(R.id.child_iv_icon);
			holder.child_name = (TextView) convertView
					.findViewById(R.id.child_name);
			holder.parent_name = (TextView) convertView
					.findViewById(R.id.parent_name);
			holder.cellphone = (TextView) convertView
					.findViewById(R.id.cellphone);
			holder.audit_choice = (CheckBox) convertView
					.findViewById(R.id.audit_choice);
			// Disabled so a tap on the row cannot change it. Its state comes only from
			// entity.isSelect on each bind.
			holder.audit_choice.setEnabled(false);
			// Checked only when a row is first inflated. Because addtype never changes, recycled
			// rows keep the right visibility.
			if ("addClass".equals(addtype)) {
				holder.audit_choice.setVisibility(View.INVISIBLE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MessageEntity entity = (MessageEntity) lists.get(position);
		// A null entry skips binding, and the row's views keep what they held before.
		if (entity != null) {
			String path = entity.getAvatarPath();
			// With no avatar path the default logo drawable is used. Otherwise the image is loaded
			// into the icon with the round shape type.
			if (path == null) {
				holder.child_icon.setImageResource(R.drawable.img_login_hhtlogo_new);
			} else {
				ImageLoader imageLoader = new ImageLoader();
				imageLoader.loadImage(path, holder.child_icon,context,ImageDownloadThread.SHAPETYPE_ROUND);
			}
			holder.child_name.setText(entity.getChild_name());
			// The parent_name string resource acts as a format pattern with the parent's name
			// filled in.
			holder.parent_name.setText(String.format(context.getResources().getString(R.string.parent_name),entity.getParent_name()));
			holder.cellphone.setText(entity.getCellphone());
			holder.audit_choice.setChecked(entity.isSelect());
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView child_icon;
		TextView child_name;
		TextView parent_name;
		TextView cellphone;
		CheckBox audit_choice;
	}
}
