/*
 * Called by SuperPullRefreshListView when a pull is released past the header height.
 */
package com.android.hht.superproject.view;

/**
 * 下拉刷新的回调。
 */
public interface OnRefreshListener {
	void onRefresh();
}
