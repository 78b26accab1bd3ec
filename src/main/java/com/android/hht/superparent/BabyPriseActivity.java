/*
 * Shows the praise a child has received as a paged pull-to-refresh list. onCreate reads the child
 * id from the "child_info" preferences, builds the view and loads page 1; pull-down resets page to
 * 1 and clears mDatas, and pull-up advances page. Each load checks the network in getPrise, then
 * getChildPrise fetches ten items on a background thread and posts them to a BabyPriseHandler. The
 * handler appends them to mDatas, binds or refreshes the adapter and ends the loading states.
 * mDatas, page, num, the list view and the empty layout are package fields so the handler can read
 * and change them.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.entity.CallbackBundleType;
import com.android.hht.superparent.entity.PriseVersion;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.util.CallbackUtils;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;
import com.android.hht.superproject.view.SuperPullRefreshListView;
import com.android.hht.superproject.view.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：宝贝点赞
 * 
 */
public class BabyPriseActivity extends RootActivity implements View.OnClickListener {
	private final static String TAG = "BabyPriseActivity";

	// 无点赞数据时显示的布局
	RelativeLayout rl_praise;
	Context mContext = null;
	// 宝贝id
	String childUid;

	// 第几页
	int page = 1,num=1;
	// 集合的长度，用于判断加载数据时重复加载
	int oldSize = 0;

	// 点赞列表
	ArrayList list = null;
	// 点赞列表
	SuperPullRefreshListView lv_baby_prise;

	// 数据的链表
	ArrayList mDatas;
	/**
	 * Created while the activity is constructed on the main thread, so the handler is bound to the
	 * main looper and its handleMessage runs there.
	 */
	BabyPriseHandler handler = new BabyPriseHandler(BabyPriseActivity.this);

	/**
	 * 获得宝贝列表
	 */
	private void getChildPrise() {
		CommonUtils.showLoading(mContext);
		// The list is fetched on a background thread. Results reach the UI only through handler
		// messages: what 0 carries the parsed list, and CommonUtils.sendServerMessage posts code 1 to the same handler.
		new Thread() {
			public void run() {
				// 调用getprise()的接口，得到数据
				JSONObject baby_prise = HttpDao.praisebystudent(childUid, page
						+ "", "10");
				// 判断请求是否成功
				boolean success = (com.android.hht.superproject.e.HttpHelper
						.returnResult(baby_prise));
				// The same list instance is cleared and refilled for each request and sent as
				// msg.obj; the handler copies its items into mDatas with addAll.
				if (list == null) {
					list = new ArrayList();
				} else {
					list.clear();
				}
				if (success) {
					try {
						// 通过"data"的节点，得到的items的数组arry
						JSONArray arry = (JSONArray) baby_prise.get("data");
						for (int i = 0; i < arry.length(); i++) {
							JSONObject praise = (JSONObject) arry.get(i);
							PriseVersion priseVersion = new PriseVersion();
							// 老师名
							String realname = praise.getString("realname");
							// 获点赞具体内容
							String content = praise.getString("praise_content");
							// 获点赞时间
							String time = praise.getString("praise_dateline");
							//获得班级名
							String class_name = praise.getString("class_nick");

							priseVersion.setRealname(realname);
							priseVersion.setPraise_content(content);
							priseVersion.setPraise_dateline(time);
							priseVersion.setPraise_tname(class_name);
							list.add(priseVersion);
						}

						Message msg = new Message();
						msg.obj = list;
						msg.what = 0;
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					CommonUtils.sendServerMessage(handler,baby_prise,1);
				}
			};
		}.start();
	}

	/**
	 * 获取处理数据
	 */
	final void getPrise() {
		// Both pull listeners also check the network before calling this; when it is down here,
		// only a toast appears and showLoading is not called.
		boolean isNetworkValid = CommonUtils.isNetworkAvailable(mContext);
		if (isNetworkValid) {
			getChildPrise();
		} else {
			CommonUtils.showToast(mContext,
					R.string.http_error_network);
		}
		return;
	}

	/**
	 * 得到控件
	 */
	private void initView() {
		// mDatas must exist before the first response, because the handler calls addAll on it
		// without a null check.
		if (mDatas == null) {
			mDatas = new ArrayList();
		} else {
			mDatas.clear();
		}
		// 初始化消息推送
		Bundle bundle = new Bundle();
		bundle.putString("name", getString(R.string.child_praise));
		// Passes the child_praise title under "name" to the callback registered as "IMMsgView"
		// with the unread-message type.
		CallbackUtils.callCallback("IMMsgView",
				CallbackBundleType.CALLBACK_UNREAD_MSG, bundle);
		// 点赞列表
		lv_baby_prise = (SuperPullRefreshListView) findViewById(R.id.lv_baby_prise);
		// 标题
		TextView titleName = (TextView) findViewById(R.id.tv_title_name);
		Button backButton = (Button) findViewById(R.id.btn_title_left);
		rl_praise = (RelativeLayout) findViewById(R.id.rl_praise);
		// 设置头部文字
		titleName.setText(R.string.baby_prise);
		// 点击事件
		backButton.setOnClickListener(this);
		lv_baby_prise.setCanRefresh(true);// 设置下拉刷新
		lv_baby_prise.setCanLoadMore(true);// 设置上拉加载更多
		lv_baby_prise.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				boolean isNetworkValid = CommonUtils.isNetworkAvailable(mContext);
				if (isNetworkValid) {
					// Resetting page and oldSize makes the next load-more ask for page 2 and
					// restarts the size comparison from zero.
					page = 1;
					oldSize = 0;
					if (mDatas == null) {
						mDatas = new ArrayList();
					} else {
						mDatas.clear();
						if (handler.adapter != null) handler.adapter.notifyDataSetChanged();
					}
					// mDatas is emptied (and the adapter told) before the request, so the
					// handler's addAll rebuilds the list starting from page 1.
					getPrise();
					// Load-more is switched back on because a short page or an unchanged size may
					// have turned it off; the handler turns it off again if page 1 has fewer than
					// ten items.
					lv_baby_prise.setCanLoadMore(true);
					page = 1;
				} else {
					lv_baby_prise.onRefreshComplete();
					CommonUtils.showToast(mContext,
							R.string.http_error_network);
				}
			}
		});
		lv_baby_prise.setOnLoadListener(new com.android.hht.superproject.view.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// 判断网络状况（如果可以请求一下如果不行toast提示）
				boolean isNetworkValid = CommonUtils.isNetworkAvailable(mContext);
				if (isNetworkValid) {
					if (mDatas == null) {
						mDatas = new ArrayList();
					}
					// page is advanced before the request, so getChildPrise reads the new value
					// when its thread runs.
					page++;
					// 接口
					getPrise();

					// Compares the row count now with the count at the previous load-more and
					// stops load-more when it has not grown. Example: oldSize 10 and mDatas still
					// 10 disables load-more; with 20 rows, oldSize becomes 20.
					int size = mDatas.size();
					if (size == oldSize) {
						lv_baby_prise.setCanLoadMore(false);
					}
					oldSize = size;
				} else {
					lv_baby_prise.onLoadMoreComplete();
					CommonUtils.showToast(mContext,
							R.string.http_error_network);

				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		// 获得id名
		switch (v.getId()) {
		case R.id.btn_title_left:// 返回键
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_praise);// 设置为点赞布局
		mContext = this;
		// 获取宝贝id
		SharedPrefs prefs = new SharedPrefs(mContext, "child_info");
		// childUid is null when the preference is missing and is passed to the request as it is.
		childUid = prefs.getString("child_id", null);
		initView();
		getPrise();
		// 友盟统计按钮
		MobclickAgent.onEvent(mContext, "children_praise", "孩子获赞查看次数");
	}



}
