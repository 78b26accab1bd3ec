package com.android.hht.superparent.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.adapter.HomeWorkNewListAdpter;
import com.android.hht.superparent.entity.HomeWorkInfo;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.net.JsonParse;
import com.android.hht.superparent.util.SuperConstants;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.view.SuperPullRefreshListView;
import com.android.hht.superproject.view.OnLoadMoreListener;
import com.android.hht.superproject.view.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DESCRIPTION: 首页作业列表
 */
public class HomeWorkNewListView extends View {
	private static final String TAG = HomeWorkNewListView.class
			.getSimpleName();

	Context mContext = null;
	int type = 0; // 0，代办；1，已办
	private View mView = null;
	TextView mTvNullInfo = null;
	SuperPullRefreshListView workList;

	/**
	 * Set from mHandler's what-0 message and read by every later fetch.
	 */
	String childUid = null;
	/**
	 * The page number sent with each request. A refresh sets it back to 1 and each load-more adds
	 * one, so two load-mores after a refresh ask for page 3.
	 */
	int page = 1;
	HomeWorkNewListAdpter mAdapter;
	ArrayList mHomeWorkInfoList = new ArrayList();

	/**
	 * Passed unchanged to HttpDao.myWorksList with every request, and it may be null.
	 */
	String selectSubjectId = null;

	public HomeWorkNewListView(Context context, int typeNo, String uid,
			String classID, String subjectID) {
		super(context);
		mContext = context;
		type = typeNo;
		selectSubjectId = subjectID;
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.workinfo_activity, null);

		mTvNullInfo = (TextView) mView.findViewById(R.id.noList);
		if (type == 0)
			mTvNullInfo.setText(R.string.tv_no_todo);
		else
			mTvNullInfo.setText(R.string.tv_no_done);
		workList = (SuperPullRefreshListView) mView
				.findViewById(R.id.work_list);
		mTvNullInfo.setVisibility(View.GONE);

		workList.setCanRefresh(true);
		workList.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (CommonUtils.isNetworkAvailable(mContext)) {
					// A refresh resets the page, empties the shared list (telling the adapter that
					// still shows it) and drops the adapter, so onPostExecute builds a new adapter
					// over the same list.
					page = 1;
					mHomeWorkInfoList.clear();
					if (mAdapter != null)
						mAdapter.notifyDataSetChanged();
					mAdapter = null;
					executTask();
					// The refresh indicator closes as soon as the task starts, not when its result
					// arrives; the loading dialog from onPreExecute covers the wait.
					workList.onRefreshComplete();
				} else {
					workList.onRefreshComplete();
					CommonUtils.showToast(mContext, R.string.network);
				}
			}
		});

		workList.setOnLoadListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (CommonUtils.isNetworkAvailable(mContext)) {
					// The next page's items are appended after those already shown and do not
					// replace them.
					page = page + 1;
					executTask();
					workList.onLoadMoreComplete();

				} else {
					workList.onLoadMoreComplete();
					CommonUtils.showToast(mContext, R.string.network);
				}
			}
		});

		if (CommonUtils.isNetworkAvailable(mContext)) {
			// The last argument is 0, the same value mHandler's switch acts on.
			JsonParse.todoByChild(mContext, uid, classID, mHandler, 0);
		} else
			CommonUtils.showToast(mContext, R.string.network);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The message object's text becomes childUid, and the first page is then fetched
				// with page still 1.
				childUid = msg.obj.toString();
				executTask();
				break;
			default:
				break;
			}
		}
	};

	final void executTask() {
		// An AsyncTask instance can run only once, so each fetch needs a new one, and the thread
		// pool lets several fetches run at the same time.
		GetHomeWorkListAsyncTask getHomeWorkListAsyncTask = new GetHomeWorkListAsyncTask();
		getHomeWorkListAsyncTask.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
	}

	/**
	 * Fetches one page for childUid, type, page and selectSubjectId. It collects the parsed items
	 * in mPage, which onPostExecute appends to mHomeWorkInfoList on the main thread, and returns
	 * the item count of that page.
	 */
	class GetHomeWorkListAsyncTask extends AsyncTask<Void, Void, Integer> {
		ArrayList mPage = new ArrayList();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CommonUtils.showLoading(mContext);
		}

		protected Integer doInBackground(Void... params) {
			// access the server to get the data
			JSONObject result = HttpDao.myWorksList(childUid, String.valueOf(type),
					String.valueOf(page),selectSubjectId);

			int length = 0;
			if (result == null) {
				return length;
			}

			// A null result already returned 0 above, and a response that HttpHelper.returnResult
			// rejects also yields 0 with no items.
			if (HttpHelper.returnResult(result)) {
				// An exception in this block is caught below. Items parsed so far are still
				// appended, and length keeps whatever was set before the throw.
				try {										
					JSONArray array = (JSONArray) result.opt("data");

					if (array == null || TextUtils.isEmpty(array.toString())) {
						return length;
					}

					length = array.length();
					for (int i = 0; i < length; i++) {
						HomeWorkInfo homeWorkInfo = new HomeWorkInfo();
						JSONObject item = (JSONObject) array.opt(i);
						homeWorkInfo.work_needmark = item
								.optString("work_needmark");
						
						homeWorkInfo.wkm_status = item.optString("wkm_status");
						homeWorkInfo.work_id = item.optString("work_id");
						homeWorkInfo.wkc_id = item.optString("wkc_id");
						homeWorkInfo.work_author = item.optString("work_author");
						homeWorkInfo.avatar = item.optString("avatar");
						homeWorkInfo.work_title = item.optString("work_title");
						homeWorkInfo.work_desc = item.optString("work_desc");
						homeWorkInfo.work_type = item.optString("work_type");
						// Unlike the optString calls, getString throws when work_qnum is missing,
						// which ends parsing through the catch below and keeps the items parsed
						// before it.
						homeWorkInfo.work_num = item.getString("work_qnum");
						homeWorkInfo.work_create = item
								.optString("work_create");
						homeWorkInfo.replied=item.optBoolean("replied");
						homeWorkInfo.strSendClassName = item
								.optString("class_name");
						String strWorkDate = item.optString("wkc_date");

						// Appending "000" scales the value by 1000 before CommonUtils.formatMillis, e.g. "1234567890"
						// becomes "1234567890000".
						String strDate = strWorkDate + "000";
						homeWorkInfo.work_date = CommonUtils.formatMillis(strDate);

						// wkc_expire goes to CommonUtils.formatExpireSeconds without scaling and is also stored raw. A
						// non-numeric value makes parseLong throw, and the catch below handles it.
						String strExpire = item.optString("wkc_expire");
						if (!TextUtils.isEmpty(strExpire)) {
							homeWorkInfo.work_expire = CommonUtils
									.formatExpireSeconds(strExpire);
							homeWorkInfo.lExpiredTime = Long
									.parseLong(strExpire);

						}
						
						homeWorkInfo.re_id = item.optString("re_id");
						
						// Only to-do lists set isAlarm. It is true when wkc_urge is present and
						// not the text "null", for example a value of 1, and done lists leave it
						// at its default.
						if(type == 0){							
							Object urge = item.opt("wkc_urge");
							if(urge != null && !"null".equals(urge.toString())){
								homeWorkInfo.isAlarm = true;
							}else{
								homeWorkInfo.isAlarm = false;
							}
						}

						// strFilePath and recordTime are parallel lists, so index j in both refers
						// to the same file. Both stay unset when files is empty or missing.
						JSONArray files = item.optJSONArray("files");
						if (files != null && files.length() > 0) {
							homeWorkInfo.recordTime = new ArrayList<Integer>();
							homeWorkInfo.strFilePath = new ArrayList<String>();
							for (int j = 0; j < files.length(); j++) {
								JSONObject file = (JSONObject) files
										.opt(j);
								// Each entry joins path and url with an underscore, so path "a"
								// and url "b" give "a_b".
								String entry = file
										.optString("hwf_path")
										+ "_"
										+ file.optString("hwf_url");
								homeWorkInfo.strFilePath.add(entry);
								// optInt gives 0 when hwf_length is missing, so recordTime still
								// holds one value per file.
								homeWorkInfo.recordTime.add(file
										.optInt("hwf_length"));
							}
						}
						mPage.add(homeWorkInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return length;

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			CommonUtils.dismissLoading();
			mHomeWorkInfoList.addAll(mPage);

			// Only the first result after start-up or a refresh creates and attaches an adapter,
			// and later pages reuse it.
			if (mAdapter == null) {
				mAdapter = new HomeWorkNewListAdpter(mContext, type,
						mHomeWorkInfoList, childUid);
				workList.setAdapter(mAdapter);
			}

			// An empty combined list shows the empty-text view on a gray background, and this
			// branch skips notifyDataSetChanged.
			if (mHomeWorkInfoList.size() == 0) {
				mTvNullInfo.setVisibility(View.VISIBLE);
				workList.setBackgroundColor(mContext.getResources().getColor(
						R.color.background_gray));
			} else {
				mTvNullInfo.setVisibility(View.GONE);
				workList.setBackgroundColor(mContext.getResources().getColor(
						R.color.white));

				// A page shorter than SuperConstants.MAX_PAGE_ITEM_NUM is taken as the last one,
				// so load-more is turned off, while a full page turns it back on. result counts
				// only this page's items, not the whole list.
				if (result < SuperConstants.MAX_PAGE_ITEM_NUM) {
					workList.setCanLoadMore(false);
				} else {
					workList.setCanLoadMore(true);
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Returns the inflated layout that holds the list; this View draws nothing itself.
	 */
	public View getView() {

		return mView;
	}
}
