/*
 * Shows the chosen pictures as square grid cells, three to a row. The cell side is worked out once
 * in the constructor from the screen width. Each entry is a file path handed to ImageLoader,
 * except the add-button marker, which shows a fixed drawable.
 */
package com.android.hht.superparent.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.hht.superparent.R;
import com.android.hht.superproject.f.ImageLoader;
import com.android.hht.superproject.g.CommonUtils;

import java.util.List;

public class AddClassDynamicSelectedPicturesShowAdapter extends BaseAdapter {
	private static final int GRIDVIEWSPACE = 48;//两边空出来的距离
	private static final int GRIDVIEWCOUMLENUMBER = 3;//每行几张图片
	private int itemsize = 0 ; 
	private Context mcontext;
	private List mDatas;
	private LayoutInflater mInflater;
	private ImageLoader mImageDownloadThread;//显示图片的线程
	
	public AddClassDynamicSelectedPicturesShowAdapter(Context inContext,List data,Activity activity) {
		this.mDatas = data;
		this.mcontext = inContext;
 
		mInflater = LayoutInflater.from(mcontext);
		mImageDownloadThread = new ImageLoader();
		// Screen width less 48dp of side margin, split into three columns with one pixel taken off
		// each. For example, a 1080px screen at density 3 gives 1080 - 144 = 936, then 936 / 3 - 1
		// = 311px per side.
		int num = CommonUtils.getScreenWidth(activity) - CommonUtils.dipToPx(mcontext, GRIDVIEWSPACE);
		itemsize =  num / GRIDVIEWCOUMLENUMBER - 1 ;
	}

	@Override
	public int getCount() {
		return mDatas.size();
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
		String path = (String) mDatas.get(position);
		if (convertView == null) {
			// The row is inflated with no parent, so it gets no layout params from the XML. The
			// square size is set here, once per new cell, and recycled cells keep it.
			convertView = mInflater.inflate(R.layout.picture_album_item, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemsize,
					itemsize));
		}
		// Bound on every call: a recycled cell may come back for any position.
		// The cast requires the root of picture_album_item to be an ImageView.
		ImageView v = (ImageView) convertView;
		// A list entry equal to this marker string draws the add-picture drawable and is never
		// treated as a file path.
		if ("ClassDynamicActivity.AddPictureButton".equals(path)) {
			v.setImageResource(R.drawable.compose_pic_add);
		} else {
			mImageDownloadThread.loadImage(path,v ,100,100,true);
		}
		return convertView;
	}

}
