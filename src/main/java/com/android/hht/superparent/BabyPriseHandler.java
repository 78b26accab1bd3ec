/*
 * Applies the results of BabyPriseActivity's background request on the main thread, reading and
 * writing the activity's package fields directly.
 */
package com.android.hht.superparent;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.android.hht.superparent.adapter.BabyPriseAdpter;
import com.android.hht.superproject.g.CommonUtils;

import java.util.ArrayList;

/**
 * Message what 0 carries the parsed page list. What 1 carries a String that is passed to CommonUtils.showToast. num
 * counts the responses handled and starts at 1.
 */
class BabyPriseHandler extends Handler {
	final BabyPriseActivity activity;
	BabyPriseAdpter adapter;
	BabyPriseHandler(BabyPriseActivity activity) {
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.lv_baby_prise.onRefreshComplete();// 关闭头部拉动事件
				activity.lv_baby_prise.onLoadMoreComplete();// 关闭脚部拉动事件
				ArrayList ll = (ArrayList) msg.obj;
				Log.i("BabyPriseActivity", "ll.size()  --------   " + ll.size());
				// 不满一页（10条）时不再加载更多
				if (ll.size() < 10) {
					// 关闭加载更多事件
					activity.lv_baby_prise.setCanLoadMore(false);
				}
				// 记录加载次数
				activity.num++;
				if (ll != null) {
				
					activity.mDatas.addAll(ll);
					if (adapter == null) {
						// The adapter is made on the first successful page and holds mDatas, so
						// later pages only need notifyDataSetChanged.
						adapter = new BabyPriseAdpter(activity.mContext, activity.mDatas);
						activity.lv_baby_prise.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
		
				CommonUtils.dismissLoading();
				break;
			case 1:
				// num still at 1 means this failure is the first response handled, so the
				// empty-data layout is shown; after any earlier response it is hidden. Example:
				// first load fails, num is 1, layout visible, num becomes 2.
				if (activity.num == 1) {
					activity.rl_praise.setVisibility(View.VISIBLE);
				} else {
					activity.rl_praise.setVisibility(View.GONE);
				}
				activity.num++;
				// Only the load-more footer is ended here; the refresh header is not.
				activity.lv_baby_prise.onLoadMoreComplete();// 关闭脚部拉动事件
				Log.i("BabyPriseActivity", " (String) msg.obj          ------------   "
						+ (String) msg.obj);
				CommonUtils.showToast(activity.mContext, (String) msg.obj);
				CommonUtils.dismissLoading();

				break;
		}
	}
}
