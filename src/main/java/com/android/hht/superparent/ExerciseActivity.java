/*
 * Shows a paged, pull-to-refresh list of activities for the user saved in the "UserInfo"
 * preferences, ten rows per request. getActivityList fetches the page named by page on a worker
 * thread into list. handler runs on the main thread and appends list to mDatas, which backs the
 * adapter. Pull-to-refresh, the "exercise" broadcast and load-more each set page, reset or keep
 * mDatas, then call getActivityList. Tapping a row opens ExerciseInfoActivity with that row's
 * fields as extras.
 */
package com.android.hht.superparent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.hht.superparent.adapter.ExeriseItemAdpter;
import com.android.hht.superparent.entity.ExeriseInfo;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;
import com.android.hht.superproject.view.SuperPullRefreshListView;
import com.android.hht.superproject.view.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动列表
 */
public class ExerciseActivity extends RootActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	SuperPullRefreshListView lv_activity;
	String uid;
	/**
	 * Action name for the reload broadcast; ExerciseInfoActivity sends an intent with this same
	 * action after a successful join.
	 */
	static String EXERCISE="exercise";
	/**
	 * One-based page number sent to the server; reset to 1 on refresh and raised by one on each
	 * load-more.
	 */
	int page=1;
	int num=1;
	/**
	 * Every row shown so far across pages. The adapter is built on this same list, so appending to
	 * it and notifying updates the view.
	 */
	ArrayList mDatas ;
	/**
	 * Rows of the page most recently fetched; the worker thread fills it and handler reads it once
	 * the reply arrives.
	 */
	ArrayList list;
	/**
	 * Size of mDatas recorded at the previous load-more, used to tell that no rows arrived since
	 * then.
	 */
	int  oldSize=0;
	private ExeriseItemAdpter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise);
		// Registered here and unregistered in onDestroy, so a join made in the detail screen can
		// reload this list while the activity exists.
		registerBoradcastReceiver();
		uid = new SharedPrefs(this, "UserInfo").getString(
				"user_id", "");
		if (mDatas==null) {
			mDatas=new ArrayList();
		}else {
			mDatas.clear();
		}
		// initView also starts the first fetch of page 1.
		initView();

	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {// 返回状态回调函数
				@Override
		public void onReceive(Context context, Intent intent) {
			// Resets to the first page like a pull-to-refresh, with no network check. Rows are
			// cleared and the adapter notified first, so old rows vanish before the new page
			// arrives.
			if (intent.getAction().equals(EXERCISE)) {
				page = 1;
				oldSize = 0;
				mDatas.clear();
				if (adapter != null) adapter.notifyDataSetChanged();
				getActivityList();
				lv_activity.setCanLoadMore(true);
			}
		}
	};

public void registerBoradcastReceiver(){
	IntentFilter filter=new IntentFilter();
	filter.addAction(EXERCISE);
	registerReceiver(mBroadcastReceiver, filter);
}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}
	/**
	 * Starts one request for the current value of page. Each outcome of the thread reaches handler
	 * with code 0: parsed, unparsable or rejected. That code stops the spinners and dismisses the
	 * loading indicator.
	 */
	final void getActivityList() {
		CommonUtils.showLoading(this);
		list=new ArrayList();
		new Thread() {
			private String status;

			@Override
			public void run() {
				if (list == null) {
					list = new ArrayList();
				} else {
					list.clear();
				}
				// Requests page page with a page size of "10"; handler relies on the same size to
				// recognise a last page.
				JSONObject json = HttpDao.getProactive(uid,
						page+"", "10");
				if (HttpHelper.returnResult(json)) {
					try {
						JSONArray data = (JSONArray) json.get("data");
						String proactive_fortitle;
						String proactive_forcontent;
						String proactive_forimg;
						String proactive_id;
						String proactive_begtime;
						String proactive_endtime;
						String status;
						String attended;
						for (int i = 0; i < data.length(); i++) {
							// optString yields an empty string for a missing key, so an item
							// lacking a field still becomes a row.
							JSONObject item = (JSONObject) data.get(i);
							 proactive_fortitle=item.optString("proactive_fortitle");
							 proactive_forcontent=item.optString("proactive_forcontent");
							 proactive_forimg=item.optString("proactive_forimg");
							 proactive_id=item.optString("proactive_id");
							 proactive_begtime=item.optString("proactive_begtime");
							 proactive_endtime=item.optString("proactive_endtime");
							 status=item.optString("status");
							 attended=item.optString("attended");
							ExeriseInfo ex=new ExeriseInfo();
							ex.setProactive_fortitle(proactive_fortitle);
							ex.setProactive_forcontent(proactive_forcontent);
							ex.setProactive_forimg(proactive_forimg);
							ex.setProactive_id(proactive_id);
							ex.setProactive_begtime(proactive_begtime);
							ex.setProactive_endtime(proactive_endtime);
							ex.setAttended(attended);
							ex.setStatus(status);
							list.add(ex);
						}
						CommonUtils.sendServerMessage(handler, json, 0);
					} catch (Exception e) {
						e.printStackTrace();
						// A reply that does not parse ends the loading like a rejected one.
						CommonUtils.sendServerMessage(handler, json, 0);
					}

				} else {
					CommonUtils.sendServerMessage(handler, json, 0);
				}

			}
		}.start();

	}
	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and may
	 * touch views.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				lv_activity.onRefreshComplete();
				lv_activity.onLoadMoreComplete();
				// A page shorter than the requested ten is taken as the last one; for example, 7
				// rows on page 3 turns load-more off.
				if(list.size()<10)
				{lv_activity.setCanLoadMore(false);}
			
				if (list != null) {
					mDatas.addAll(list);
					// The adapter is created once, on the first reply, over mDatas. Later replies
					// only notify it, because it already holds that list.
					if (adapter == null) {
						adapter = new ExeriseItemAdpter(ExerciseActivity.this, mDatas,
								lv_activity);
						lv_activity.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}

				}
				num++;
				CommonUtils.dismissLoading();
				break;
			// Code 1 ends load-more and shows msg.obj, cast to String, as a toast.
			case 1:
				num++;
				lv_activity.onLoadMoreComplete();
				CommonUtils.showToast(ExerciseActivity.this, (String)msg.obj);
				CommonUtils.dismissLoading();
				break;
			}

		};
	};

	private void initView() {
		lv_activity = (SuperPullRefreshListView) findViewById(R.id.activities);
		TextView tittle = (TextView) findViewById(R.id.tv_tittle);
		Button btn_back = (Button) findViewById(R.id.ib_back);
		btn_back.setOnClickListener(this);
		tittle.setText(R.string.exercise);
		lv_activity.setOnItemClickListener(this);
		this.getActivityList();
		lv_activity.setCanRefresh(true);
		// 是否可以加载更多
		lv_activity.setCanLoadMore(true);
		// Refresh runs only with a network; otherwise the pull indicator is closed, a disconnect
		// toast is shown and the current rows stay.
		lv_activity.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (CommonUtils.isNetworkAvailable(ExerciseActivity.this)) {
					page = 1;
					oldSize = 0;
					if (mDatas == null) {
						mDatas = new ArrayList();
					} else {
						mDatas.clear();
						if (adapter != null) adapter.notifyDataSetChanged();
					}
					getActivityList();
					lv_activity.setCanLoadMore(true);
					page=1;
				} else {
					lv_activity.onRefreshComplete();
					CommonUtils.showToast(ExerciseActivity.this, R.string.network_disconnect);
				}
			}
		});

		lv_activity.setOnLoadListener(new com.android.hht.superproject.view.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (CommonUtils.isNetworkAvailable(ExerciseActivity.this)) {
					// 然后在开启线程
					if (mDatas == null) {
						mDatas = new ArrayList();
					}
					// Advances to the next page before fetching, so a load-more on page 2 requests
					// page 3.
					page++;
					getActivityList();
					// size is read as soon as the fetch starts, before its reply can be appended,
					// so it counts rows from earlier pages. If it equals the count saved at the
					// previous load-more, no page arrived in between and load-more is turned off.
					int size = mDatas.size();
					if (size == oldSize) {
						// 当size没有变化时，表示没有数据了，不再加载更多
						lv_activity.setCanLoadMore(false);
					}
					oldSize = size;
				} else {
					lv_activity.onLoadMoreComplete();
					CommonUtils.showToast(ExerciseActivity.this, R.string.network_disconnect);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Row positions run one ahead of indexes into mDatas, so position 1 maps to index 0.
		String proactive_id=((ExeriseInfo) mDatas.get(position-1)).getProactive_id();
		String proactive_fortitle=((ExeriseInfo) mDatas.get(position-1)).getProactive_fortitle();
		String proactive_forcontent=((ExeriseInfo) mDatas.get(position-1)).getProactive_forcontent();
		String proactive_begtime=((ExeriseInfo) mDatas.get(position-1)).getProactive_begtime();
		String proactive_endtime=((ExeriseInfo) mDatas.get(position-1)).getProactive_endtime();
		String status=((ExeriseInfo) mDatas.get(position-1)).getStatus();
		String attended=((ExeriseInfo) mDatas.get(position-1)).getAttended();
		// Each extra key here is read back under the same name in ExerciseInfoActivity.onCreate.
		Intent intent=new Intent(ExerciseActivity.this,ExerciseInfoActivity.class);
		intent.putExtra("proactive_id", proactive_id);
		intent.putExtra("proactive_fortitle", proactive_fortitle);
		intent.putExtra("proactive_forcontent", proactive_forcontent);
		intent.putExtra("proactive_begtime", proactive_begtime);
		intent.putExtra("proactive_endtime", proactive_endtime);
		intent.putExtra("status", status);
		intent.putExtra("attended", attended);
		startActivity(intent);
	}
}
