/*
 * Called by SuperPullRefreshListView when more items should load.
 */
package com.android.hht.superproject.view;

/**
 * 上拉加载更多的回调。
 */
public interface OnLoadMoreListener {
	void onLoadMore();
}
