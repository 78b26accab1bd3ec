/*
 * Backs a three-column picture picker grid in which each cell first shows a placeholder. Real
 * thumbnails are loaded only by a scroll listener on the supplied GridView, which finds visible
 * cells through the position tag that getView puts on each image. Selection lives in
 * pictureSelectStatus, one Boolean per path built in the constructor, and selectNum counts picks
 * against maxSelectNum. A click toggles a cell's overlay and its flag together, and callers read
 * the picks back through getSelectPicturesPath.
 */
package com.android.hht.superparent.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.hht.superparent.R;
import com.android.hht.superparent.thread.ImageDownloadThread;
import com.android.hht.superparent.util.LogUtils;
import com.android.hht.superparent.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPicturesAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	ImageDownloadThread imageDownloadThread = null;
	List allPicturePathList = null;
	/**
	 * Parallel to allPicturePathList by index; holds one Boolean per path, all false at
	 * construction.
	 */
	List pictureSelectStatus = new ArrayList();
	int maxSelectNum = 9;
	int selectNum = 0;
	GridView pictureGV;
	boolean isFirstShow = true;
	/**
	 * First and last visible positions, updated by onScroll and read when scrolling stops; -1
	 * until the first onScroll.
	 */
	int startPotision = -1;
	int endPotisiton = -1;
	private int width = 250;
	boolean mbIsWork = false;
	private static final int IMAGEWIDTHSIZE = 128;

	private void initGridViewListener() {

		pictureGV.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				startPotision = firstVisibleItem;
				// Example: first visible 10 with 8 visible gives 17; with only 15 items it is
				// clamped to 14.
				endPotisiton = firstVisibleItem + visibleItemCount - 1;
				if (endPotisiton > getCount() - 1) {
					endPotisiton = getCount() - 1;
				}
				// Thumbnails are loaded here just once, for the first screenful, because no
				// scroll-state change occurs when the grid first appears.
				if (isFirstShow && visibleItemCount > 0) {
					isFirstShow = false;
					for (int i = startPotision; i <= endPotisiton; i++) {
						LogUtils.e("SelectPicturesAdapter",
								"getView imageDownloadThread position("
										+ i
										+ "):"
										+ (String) allPicturePathList.get(i));
						// findViewWithTag matches the Integer tag that getView set on each cell's
						// image, so this reaches the ImageView currently showing position i.
						imageDownloadThread.download(
								(String) allPicturePathList.get(i),
								(ImageView) pictureGV.findViewWithTag(i),
								IMAGEWIDTHSIZE, IMAGEWIDTHSIZE, true);
					}
				}

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loading only when scrolling stops avoids starting downloads for cells that flash
				// past; the range comes from the last onScroll.
				if (scrollState == SCROLL_STATE_IDLE) { // 当不滚动时
					for (int i = startPotision; i <= endPotisiton; i++) {
						LogUtils.e("SelectPicturesAdapter",
								"getView imageDownloadThread position("
										+ i
										+ "):"
										+ (String) allPicturePathList.get(i));
						imageDownloadThread.download(
								(String) allPicturePathList.get(i),
								(ImageView) pictureGV.findViewWithTag(i),
								IMAGEWIDTHSIZE, IMAGEWIDTHSIZE, true);
					}
				}
			}
		});
	}

	public SelectPicturesAdapter(Activity context, List allPicturePathList,
			int maxSelectNum, int selectNum, GridView pictureGV,
			boolean mbIsWork) {

		this.context = context;
		this.allPicturePathList = allPicturePathList;
		inflater = LayoutInflater.from(context);
		this.maxSelectNum = maxSelectNum;
		this.selectNum = selectNum;
		this.pictureGV = pictureGV;
		this.mbIsWork = mbIsWork;

		imageDownloadThread = new ImageDownloadThread();
		initGridViewListener();
		int len = this.allPicturePathList.size();
		for (int i = 0; i < len; ++i) {
			pictureSelectStatus.add(false);
		}
		// Cell side for three columns with 40 pixels of spacing, e.g. a 1080-pixel-wide screen
		// gives (1080 - 40) / 3 = 346.
		this.width = (PublicUtils.getWidthPixels(context) - 40) / 3;
	}

	@Override
	public int getCount() {
		return allPicturePathList.size();
	}

	@Override
	public Object getItem(int position) {
		return allPicturePathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the contents of the given list with the selected paths in grid order; returns false
	 * and changes nothing only when the list is null.
	 */
	public boolean getSelectPicturesPath(List picturesPathList) {
		boolean result = false;
		if (picturesPathList != null) {
			picturesPathList.clear();
			int len = pictureSelectStatus.size();
			for (int i = 0; i < len; ++i) {
				if ((Boolean) pictureSelectStatus.get(i)) {
					picturesPathList.add((String) allPicturePathList.get(i));
				}
			}
			result = true;
		}
		return result;
	}

	class HoldView {
		ImageView pictureIV;
		RelativeLayout selectedRL;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogUtils.e("SelectPicturesAdapter", "getView position :" + position);
		final HoldView holdView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pictures_gridview_item,
					null);
			holdView = new HoldView();

			holdView.pictureIV = (ImageView) convertView.findViewById(R.id.picture);
			holdView.pictureIV.setLayoutParams(new FrameLayout.LayoutParams(
					width, width));

			holdView.selectedRL = (RelativeLayout) convertView.findViewById(R.id.selected_layout);
			holdView.selectedRL.setLayoutParams(new FrameLayout.LayoutParams(
					width, width));
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}

		// Tagging with the position lets the scroll listener locate this cell; on a recycled view
		// this overwrites the old position.
		holdView.pictureIV.setTag(position);
		if ((Boolean) pictureSelectStatus.get(position)) {
			holdView.selectedRL.setVisibility(View.VISIBLE);
		} else {
			holdView.selectedRL.setVisibility(View.INVISIBLE);
		}

        // A fresh listener per call captures this position, so a recycled view toggles the item it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	HoldView currentHoldView = (HoldView)v.getTag();
            	// Selects only when both the flag and the overlay say unselected; at the limit a
            	// toast appears instead, with its message chosen by mbIsWork.
            	if((false == (Boolean)pictureSelectStatus.get(position)) &&(false == currentHoldView.selectedRL.isShown())){
            		if( selectNum == maxSelectNum ){
            			if(mbIsWork) {
                            PublicUtils.showToast(context, context.getString(R.string.select_maxpicture_num_tip )+ maxSelectNum +context.getString( R.string.select_maxpicture_num_tip_tail));
            			} else {
                            PublicUtils.showToast(context,String.format(context.getResources().getString(R.string.select_max_picture_num),maxSelectNum));
            			}
            		}else{
            			currentHoldView.selectedRL.setVisibility(View.VISIBLE);
            			pictureSelectStatus.set(position, true);
            			++selectNum;
            		}        		
            	}else if((true == (Boolean)pictureSelectStatus.get(position)) &&(true == currentHoldView.selectedRL.isShown())){
                    currentHoldView.selectedRL.setVisibility(View.INVISIBLE);
                    pictureSelectStatus.set(position, false);
                    --selectNum;
            	}
            }
        });
        // Every bind shows the placeholder; the real image arrives only through the scroll
        // listener's downloads.
        holdView.pictureIV.setImageResource(R.drawable.empty_photo);

		return convertView;
	}

}
