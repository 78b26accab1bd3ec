/*
 * Binds ClassNoticeInfo items to rows that show the title, the content, and a line with the
 * person's name, the class and the time. Notices that need a receipt get a confirm button.
 * Clicking it passes the notice and the constructor's handler to the listener set with
 * setOnCNoticeMakeSureClickListener; the adapter makes no request itself.
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.ClassNoticeInfo;

import java.util.List;

/**
 * 班级公告列表：标题、内容、老师、时间、班级，需要回执的公告带“确认收到”按钮
 */
public class ClassNoticeAdapter extends BaseAdapter {

	/** 列表行上点击“确认收到” */
	public interface OnCNoticeMakeSureClickListener {
		/**
		 * Gets the handler that was passed to the adapter's constructor.
		 */
		void onMakeSureClick(ClassNoticeInfo info, Handler mHandler);
	}

	private LayoutInflater inflater;
	private Handler mHandler;
	/**
	 * Raw list whose elements getView casts to ClassNoticeInfo; a null list counts as zero rows.
	 */
	private List mDatas;
	private OnCNoticeMakeSureClickListener mListener;

	public ClassNoticeAdapter(Context context, Handler handler, List datas) {
		this.inflater = LayoutInflater.from(context);
		this.mHandler = handler;
		this.mDatas = datas;
	}

	public void setOnCNoticeMakeSureClickListener(OnCNoticeMakeSureClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.class_notice_list_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.cnotice_item_title);
			holder.content = (TextView) convertView.findViewById(R.id.cnotice_item_content);
			holder.info = (TextView) convertView.findViewById(R.id.cnotice_item_info);
			holder.makeSure = (Button) convertView.findViewById(R.id.cnotice_item_makesure);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ClassNoticeInfo info = (ClassNoticeInfo) mDatas.get(position);
		holder.title.setText(info.getCnTitle());
		holder.content.setText(info.getCnContent());
		// The three parts are joined with two spaces between them.
		holder.info.setText(info.getCnPersonName() + "  " + info.getCnClassName() + "  " + info.getCnTime());
		// 只有需要回执的公告显示按钮；未确认时可点
		if ("1".equals(info.getIsReply())) {
			holder.makeSure.setVisibility(View.VISIBLE);
			// Any value other than "0", null included, counts as replied: the button shows
			// confirmed and is disabled.
			boolean replied = !"0".equals(info.getIsReplied());
			holder.makeSure.setText(replied ? R.string.confirmed : R.string.classlife_notice_confirm);
			holder.makeSure.setEnabled(!replied);
		} else {
			holder.makeSure.setVisibility(View.GONE);
		}
		// The listener is set again on every bind because rows are recycled, so it always refers
		// to this row's notice.
		holder.makeSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener set, the click does nothing.
				if (mListener != null) {
					mListener.onMakeSureClick(info, mHandler);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView content;
		TextView info;
		Button makeSure;
	}
}
