/*
 * Pages a ViewPager through a fixed list of prebuilt views, and uses each view itself as the page
 * key.
 */
package com.android.hht.superparent.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
	
	/**
	 * 视图集合
	 */
	List viewLists;
		
	/**
	 * 初始化构造方法
	 * @param viewLists
	 */
	public MyPagerAdapter(List viewLists){
		this.viewLists = viewLists;
	}
	
	/* 
	 * (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter
	 * #destroyItem(android.view.View, int, java.lang.Object)
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)viewLists.get(position));
	}
	
	/* 
	 * (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return viewLists.size();
	}
	
	/* 
	 * (non-Javadoc)
	 * @see 
	 * android.support.v4.view.PagerAdapter
	 * #instantiateItem(android.view.View, int)
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		
		((ViewPager)container).addView((View)viewLists.get(position), 0);
		// Adds the view at index 0 of the pager and returns that same view as the key, so
		// isViewFromObject can match it by identity. destroyItem removes the view at the given
		// position again.
		return viewLists.get(position);
	}
	
	/* 
	 * (non-Javadoc)
	 * @see 
	 * android.support.v4.view.PagerAdapter
	 * #isViewFromObject (android.view.View, java.lang.Object)
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check, which holds because each page's key is its own view.
		return view==object;
	}
	
}
