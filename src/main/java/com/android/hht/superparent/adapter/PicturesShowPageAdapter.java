/*
 * Shows a list of image paths as swipeable pages in a ViewPager, with one new ImageView built for
 * each page. instantiateItem creates the view, starts a load of the path through the one shared
 * ImageDownloadThread, attaches a zoom touch handler and adds the view to the container;
 * destroyItem removes it again.
 */
package com.android.hht.superparent.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.hht.superparent.thread.ImageDownloadThread;
import com.android.hht.superparent.util.ImageZoomListener;
import com.android.hht.superparent.util.LogUtils;
import com.android.hht.superparent.util.SuperConstants;

import java.util.List;

public class PicturesShowPageAdapter extends PagerAdapter {
	private List picturesPathList;
	private Context context;
	private ImageDownloadThread mImagedDownloadThread;
	

	
	public PicturesShowPageAdapter(Context context ,List picturesPathList) {
		this.picturesPathList = null;
		this.picturesPathList = picturesPathList;
		this.context = context;
		mImagedDownloadThread = new ImageDownloadThread();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position,Object object) {
		LogUtils.e("PicturesShowPageAdapter", "destroyItem position = " + position );
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return picturesPathList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting POSITION_NONE for every page makes the ViewPager discard and rebuild all pages
		// whenever notifyDataSetChanged is called, so changes to the path list show up.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LogUtils.e("PicturesShowPageAdapter", "instantiateItem position = " + position + " , path = " + (String)picturesPathList.get(position));
		ImageView imageView = new ImageView(context);
        mImagedDownloadThread.download((String)picturesPathList.get(position), imageView, SuperConstants.COMMON_IMAGE_WIDTH, SuperConstants.COMMON_IMAGE_HEIGHT, false);
        imageView.setOnTouchListener(new ImageZoomListener(imageView));
		((ViewPager) container).addView(imageView);
		// The ImageView itself serves as the page key, which is why isViewFromObject can compare
		// by identity.
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		return v == obj;
	}

}
