/*
 * Binds a list of ExeriseInfo entries to rows showing an image, title, content and status label.
 * Each position gets its own inflated view, stored in a ViewCache under the position's string and
 * returned on every later call, so convertView is never used. A parallel flag list makes the image
 * load through ImageLoader start only the first time a position is shown.
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.ExeriseInfo;
import com.android.hht.superparent.thread.ImageDownloadThread;
import com.android.hht.superparent.util.ViewCache;
import com.android.hht.superproject.f.ImageLoader;
import com.android.hht.superproject.view.SuperPullRefreshListView;

import java.util.ArrayList;

/**
 * 运动培训列表数据适配器
 * 
 */
public class ExeriseItemAdpter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Replaced in the constructor by the caller's list, so changes the caller makes to that list
	 * appear on the next redraw.
	 */
	private ArrayList exeriseList = new ArrayList();
	private Context mContext;
	private ImageLoader mImageDownloadThread = null;
	private ArrayList glist = new ArrayList();
	private ViewCache viewCache = null;
	public final static String TAG_ICON = "StudentIcon";
	private SuperPullRefreshListView list;
	
	public ExeriseItemAdpter(Context context, ArrayList exeriseData, SuperPullRefreshListView list) {
		this.inflater = LayoutInflater.from(context);
		this.exeriseList = exeriseData;
		this.mContext = context;
		this.list=list;
		mImageDownloadThread = new ImageLoader();
		viewCache = new ViewCache();

		// glist holds one flag per item, in the same order as exeriseList, recording whether that
		// row's image load has started.
		for (int j = 0; j < exeriseData.size(); j++) {
			glist.add(false);
		}

	}
	
	public int getCount() {
		return exeriseList.size();
	}

	public Object getItem(int position) {
		return exeriseList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		/**
		 * ViewCache 中已缓存该位置的 view 时直接取出，否则新建并缓存
		 */
		ViewHolder holder = null;
		View view = null;
		// The cache key is the position as a string, for example "4" for the fifth row.
		if (viewCache.get(String.valueOf(position)) == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.exerise_item, null);
			holder.rl_exercise_item =(RelativeLayout) view.findViewById(R.id.rl_exercise_item);
			holder.iv_exerciseImage = (ImageView) view.findViewById(R.id.iv_exerciseImage);
			holder.tv_textFirst = (TextView) view.findViewById(R.id.tv_textFirst);
			holder.tv_textsecond = (TextView) view.findViewById(R.id.tv_textsecond);
			holder.tv_textThird = (TextView) view.findViewById(R.id.tv_textThird);
			// Tags the image with the prefix plus the position, for example "StudentIcon4" for
			// position 4, giving each row's image a distinct tag.
			holder.iv_exerciseImage.setTag(TAG_ICON+position);
			view.setTag(holder);
			viewCache.put(String.valueOf(position), view);
		} else {
			view = (View) viewCache.get(String.valueOf(position));
			holder = (ViewHolder) view.getTag();
		}

		String exeriseTitleStr = ((ExeriseInfo) exeriseList.get(position)).getProactive_fortitle();
		String exeriseImgUrl = ((ExeriseInfo) exeriseList.get(position)).getProactive_forimg();
		String exeriseContent =((ExeriseInfo) exeriseList.get(position)).getProactive_forcontent();
		String exeriseStatus=((ExeriseInfo) exeriseList.get(position)).getStatus();
		
		holder.tv_textFirst.setText(exeriseTitleStr);
		holder.tv_textsecond.setText(exeriseContent);
		// Status "1" shows the reply label, "2" the replied label, and any other value the read
		// label.
		if(exeriseStatus.equals("1")){
			holder.tv_textThird.setText(R.string.reply);
		}else if(exeriseStatus.equals("2")){
			holder.tv_textThird.setText(R.string.replyed);
		}else{
			holder.tv_textThird.setText(R.string.read);
		}
		
		// Loading only once per position is enough because the same cached view is returned for
		// that position every time. Rows added by a later page get their flag here.
		while (glist.size() <= position) {
			glist.add(false);
		}
		// A position whose flag is already set skips the load, because its cached image view still
		// holds the earlier result.
		boolean loaded = (Boolean) glist.get(position);
		if (!loaded) {// 该位置首次显示时才加载图片
			glist.set(position, true);
			// The square shape constant from ImageDownloadThread tells the loader how to shape the
			// image it sets on this row's view.
			mImageDownloadThread.loadImage(exeriseImgUrl, holder.iv_exerciseImage, mContext, ImageDownloadThread.SHAPETYPE_SQUARE);// 启动子线程，去处理需要显示出来的图片地址
		}

		return view;
	}

	/**
	 * Holds the row's child views so a cached row can be rebound without repeating findViewById.
	 */
	class ViewHolder {
		RelativeLayout rl_exercise_item;
		ImageView iv_exerciseImage;
		TextView tv_textFirst;
		TextView tv_textsecond;
		TextView tv_textThird;
	}

}
