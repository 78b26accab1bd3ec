package com.android.hht.superparent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superparent.MyApplication;
import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.IMMsgEntity;
import com.android.hht.superparent.im.DateHelper;
import com.android.hht.superparent.im.IMSDKHelper;
import com.android.hht.superparent.thread.ImageDownloadThread;
import com.android.hht.superproject.f.ImageLoader;

import java.util.ArrayList;

/**
 * 消息列表的行：系统消息（图标为资源 id 字符串）和 IM 会话（名字、最后一条消息、时间、未读数）。
 */
public class IMMsgAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<IMMsgEntity> mList;
	private ImageLoader mImageLoader = new ImageLoader();

	public IMMsgAdapter(Context context, ArrayList<IMMsgEntity> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_im_msg, null);
		}
		ImageView head = (ImageView) convertView.findViewById(R.id.iv_im_msg_head);
		TextView name = (TextView) convertView.findViewById(R.id.tv_im_msg_name);
		TextView content = (TextView) convertView.findViewById(R.id.tv_im_msg_content);
		TextView time = (TextView) convertView.findViewById(R.id.tv_im_msg_time);
		TextView count = (TextView) convertView.findViewById(R.id.tv_im_msg_count);

		IMMsgEntity entity = mList.get(position);
		String url = entity.getUrl();
		head.setImageResource(R.drawable.light_head_img);
		if (!TextUtils.isEmpty(url) && TextUtils.isDigitsOnly(url)) {
			head.setImageResource(Integer.parseInt(url));
		} else if (!TextUtils.isEmpty(url)) {
			mImageLoader.loadImage(url, head, mContext, ImageDownloadThread.SHAPETYPE_ROUND);
		}
		if (entity.getIsIMMsg()) {
			if (entity.getIsGroupMsg()) {
				String nick = entity.getNick() == null ? "" : entity.getNick();
				name.setText(nick.substring(nick.indexOf('_') + 1) + mContext.getString(R.string.class_group_left));
			} else {
				name.setText(TextUtils.isEmpty(entity.getNick())
						? MyApplication.getInstance().getAllNickname(entity.getName()) : entity.getNick());
			}
			content.setText(IMSDKHelper.getContent(mContext, entity.getMessage()));
			time.setText(DateHelper.getStringFormat(entity.getMessage().timestamp(), false));
		} else {
			name.setText(entity.getName());
			content.setText(entity.getMsg());
			time.setText("");
		}
		count.setVisibility(entity.getCount() > 0 ? View.VISIBLE : View.GONE);
		count.setText(String.valueOf(entity.getCount()));
		return convertView;
	}
}
