/*
 * Shows a paged list of class notices for the child saved in preferences and lets the parent open
 * or confirm one. onCreate builds the views, then downloadData checks the stored user and child
 * ids and starts DownLoadCLassNoticeTask. That task fetches a page of up to 20 notices off the
 * main thread and merges them into noticeDataList when it completes. Pull-to-refresh and
 * mHandler's message 0 reload page 1 and replace the list, while load-more appends the page in
 * CurruntPage. mInfo holds the notice last opened or confirmed, so a detail screen's RESULT_OK or
 * a CHANGE_APPLY_STATE message can mark it replied and redraw the adapter.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.adapter.ClassNoticeAdapter;
import com.android.hht.superparent.adapter.ClassNoticeAdapter.OnCNoticeMakeSureClickListener;
import com.android.hht.superparent.entity.CallbackBundleType;
import com.android.hht.superparent.entity.ClassNoticeInfo;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.thread.AnnounceReplyThread;
import com.android.hht.superparent.util.CallbackUtils;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;
import com.android.hht.superproject.view.SuperPullRefreshListView;
import com.android.hht.superproject.view.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description:班级通知
 * 
 */
public class ClassNoticeActivity extends RootActivity implements OnClickListener,
		OnItemClickListener,OnCNoticeMakeSureClickListener {
	/**
	 * Request code for the detail screen. onActivityResult does not check it, so any RESULT_OK
	 * result marks mInfo as replied.
	 */
	private static final int REQUEST_CODE=11;
	/**分页控件**/
	ClassNoticeAdapter noticeLVAdapter;
	/**
	 * List view fed from noticeDataList through noticeLVAdapter; it is hidden in favour of
	 * noticeEmptyTV when a refresh returns no notices.
	 */
	SuperPullRefreshListView noticeLV;
	TextView noticeEmptyTV;
	/**
	 * Made visible only when the server reports failure with a non-empty message; hidden again by
	 * an empty refresh, or by a refresh with data that follows an empty one.
	 */
	RelativeLayout no_notice_rl;
	/**
	 * Notice last opened in onItemClick or confirmed through onMakeSureClick; it is null until one
	 * of those runs, and onActivityResult and mHandler set its replied flag.
	 */
	ClassNoticeInfo mInfo;
	
	/**每页限定显示条数**/
	private static final String DownLoadNumberLimit = "20";
	/**通知数据集**/
	List noticeDataList = new ArrayList();
	/**
	 * True while the list frame is visible; the back button and back key finish the activity only
	 * in that state, otherwise they return to the list via changeShow(true).
	 */
	private boolean isShowList = true;// 是否在显示列表

	private FrameLayout noticeFL;
	private RelativeLayout noticeShowRL;
	private TextView noticeTitleTV, noticeContentTV, noticePersonTV,
			noticeTimeTV, noticeClassTV;
	/** 用户id **/
	private String uid = null;
	/**孩子id**/
	String childID = null;
	/**
	 * Page number sent with the next load-more request; it starts at 1, every refresh resets it to
	 * 1, and it advances by one only after a page returns exactly 20 items.
	 */
	int CurruntPage = 1;
	/**是否还有更多**/
	boolean hasMoreDatas = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cnotice_layout);
		initView();
		// Runs after initView because the task and setCanRefresh use the views and adapter set up
		// there.
		downloadData();
		//班级通知次数
		MobclickAgent.onEvent(this, "view_notifications", "查看通知次数");
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ClassNoticeInfoActivity sets RESULT_OK after a reply. mInfo is the item opened last in
		// onItemClick, so it is marked locally without reloading.
		if(RESULT_OK==resultCode){
			//更新状态
			mInfo.setIsReplied("1");
			noticeLVAdapter.notifyDataSetChanged();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * 初始化View
	 */
	private void initView() {
		Button back_btn = (Button) findViewById(R.id.layout_back);
		TextView title_view = (TextView) findViewById(R.id.layout_title);
		
		noticeLV = (SuperPullRefreshListView) findViewById(R.id.cnotice_lv);
		noticeShowRL = (RelativeLayout) findViewById(R.id.cnotice_show_rl);
		noticeTitleTV = (TextView) findViewById(R.id.cnotice_title);
		noticeContentTV = (TextView) findViewById(R.id.cnotice_content);
		noticePersonTV = (TextView) findViewById(R.id.cnotice_teacher);
		noticeTimeTV = (TextView) findViewById(R.id.cnotice_time);
		noticeClassTV = (TextView) findViewById(R.id.cnotice_class);
		noticeFL = (FrameLayout) findViewById(R.id.cnotice_fl);
		noticeEmptyTV = (TextView) findViewById(R.id.cnotice_empty_tv);
		no_notice_rl = (RelativeLayout) findViewById(R.id.no_notice_rl);

		title_view.setText(R.string.familycnotice);
		back_btn.setOnClickListener(this);
		noticePersonTV.setOnClickListener(this);
		
		// 通知列表
		noticeLVAdapter = new ClassNoticeAdapter(this, mHandler, noticeDataList);
		// The adapter receives noticeDataList and mHandler; mHandler is already non-null here
		// because field initializers run before onCreate.
		noticeLV.setAdapter(noticeLVAdapter);
		noticeLVAdapter.setOnCNoticeMakeSureClickListener(this);
		noticeContentTV.setMovementMethod(new ScrollingMovementMethod());
		noticeLV.setOnItemClickListener(this);
		
		noticeLV.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				boolean isNetWork = CommonUtils.isNetworkAvailable(ClassNoticeActivity.this);
				if (isNetWork) {
					// The fourth element marks a refresh, so the task resets paging and replaces
					// the list instead of appending; the page argument is fixed at "1".
					new DownLoadCLassNoticeTask().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
									childID, DownLoadNumberLimit,
									"1",
									"Refresh_addnewdata" });
					// Called right after the task starts, not when it finishes, so the pull header
					// closes while the loading dialog from onPreExecute stays up during the fetch.
					noticeLV.onRefreshComplete();
				} else {
					noticeLV.onRefreshComplete();
					CommonUtils.showToast(ClassNoticeActivity.this, R.string.plae_tip_net_disconnect);
				}
			}

		});

		// 加载更多
		noticeLV.setOnLoadListener(new com.android.hht.superproject.view.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				boolean isNetWork = CommonUtils.isNetworkAvailable(ClassNoticeActivity.this);
				if (isNetWork) {
					// hasMoreDatas turns false once a page returns fewer than 20 items, so further
					// pulls only show a toast until a refresh resets it.
					if (hasMoreDatas) {
						// Three elements mean append, and the page sent is CurruntPage as already
						// advanced by the previous full page: after page 1 returned 20 items, this
						// requests page 2.
						new DownLoadCLassNoticeTask().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
										childID, DownLoadNumberLimit,
										String.valueOf(CurruntPage) });
					} else {
						// 没有更多
						CommonUtils.showToast(ClassNoticeActivity.this, R.string.all_page_loaded);
					}
					noticeLV.onLoadMoreComplete();
				} else {
					noticeLV.onLoadMoreComplete();
					CommonUtils.showToast(ClassNoticeActivity.this, R.string.plae_tip_net_disconnect);
				}

			}
		});

	}

	/**
	 * 通过List Item 切换显示
	 * 
	 * @param showFlag
	 */
	private void changeShow(boolean showFlag) {
		// true returns to the list and blanks the detail fields; false shows the detail layout
		// without filling it.
		if (showFlag) {
			isShowList = true;
			noticeFL.setVisibility(View.VISIBLE);
			noticeShowRL.setVisibility(View.GONE);

			noticeClassTV.setText(null);
			noticeContentTV.setText(null);
			noticeTimeTV.setText(null);
			noticeTitleTV.setText(null);
			noticePersonTV.setText(null);
		} else {
			isShowList = false;
			noticeFL.setVisibility(View.GONE);
			noticeShowRL.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 第一次加载
	 */
	private void downloadData() {
		Bundle bundle = new Bundle();
		bundle.putString("name", getString(R.string.class_notice_name));
		// Calls the callback keyed "IMMsgView" with type CALLBACK_UNREAD_MSG and this screen's
		// name; it runs before the id checks, so it happens even when the user is redirected to
		// login.
		CallbackUtils.callCallback("IMMsgView",
				CallbackBundleType.CALLBACK_UNREAD_MSG, bundle);
		
		SharedPrefs pre = new SharedPrefs(this,
				"UserInfo");
		uid = pre.getString("user_id",
				null);
		// With no stored user id, the user is sent to LoginActivity and this screen finishes.
		if (!TextUtils.isEmpty(uid)) {
			pre = new SharedPrefs(this, "child_info");
			childID = pre.getString("child_id",
					null);
			if (TextUtils.isEmpty(childID)) {
				CommonUtils.showToast(ClassNoticeActivity.this,
						R.string.info_without_child);
				// Returning here skips setCanRefresh below, so without a child id this method
				// never enables pull-to-refresh.
				return;
			} else {
				new DownLoadCLassNoticeTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[] { childID,
								DownLoadNumberLimit, String.valueOf(CurruntPage),
								"Refresh_addnewdata" });
			}
		} else {
			Intent intent = new Intent(this,
					LoginActivity.class);
			startActivity(intent);
			finish();
		}
		
		noticeLV.setCanRefresh(true);

	}

	/**
	 * 班级通知下载任务
	 * 
	 */
	class DownLoadCLassNoticeTask extends
			AsyncTask<String, Void, Integer> {
		/**
		 * Server message kept from a failure response; case 2 only checks that it is non-empty and
		 * does not display it.
		 */
		private String resultMessage = null;
		/**
		 * Items parsed by this task alone; onPostExecute merges them into noticeDataList on the
		 * main thread.
		 */
		private List newDatasList = new ArrayList();
		private boolean isRefresh = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CommonUtils.showLoading(ClassNoticeActivity.this);
		}

		@Override
		protected Integer doInBackground(String... params) {
			// 四个参数表示刷新
			int length = params.length;
			// Only refresh calls pass a fourth element, so a length of 4 resets paging and the
			// more-data flag before the request is sent.
			if (length == 4) {
				CurruntPage = 1;
				isRefresh = true;
				hasMoreDatas = true;
			}
			// Result codes for onPostExecute: 0 exception, 1 no response, 2 server reported
			// failure, 3 no or an empty data array, 4 parsed.
			int doResult = 0;

			try {
				JSONObject jObject = HttpDao.getClassNoticeInfo(params[0],
						params[1], params[2]);
				if (jObject == null) {
					doResult = 1;
				} else if (!com.android.hht.superproject.e.HttpHelper.returnResult(jObject)) {
					doResult = 2;
					resultMessage = jObject.optString("message");
				} else {
					JSONArray cNoticeJSONArray = jObject.optJSONArray("data");
					if (cNoticeJSONArray != null) {
						int datalength = cNoticeJSONArray.length();
						for (int i = 0; i < datalength; i++) {
							JSONObject cNoticeJB = cNoticeJSONArray
									.optJSONObject(i);
							// ann_dateline is read as a string of seconds and gets "000" appended
							// to become milliseconds for formatMillis; missing keys become empty
							// strings from optString, or 0 for reply_num.
							ClassNoticeInfo noticeInfo = new ClassNoticeInfo(
									cNoticeJB.optString("ann_id"),// AnnounceId
									cNoticeJB.optString("annju_id"),// annju_id
									cNoticeJB.optString("ann_title"),// Title
									cNoticeJB.optString("ann_content"), // Content
									CommonUtils.formatMillis(cNoticeJB.optString("ann_dateline")+"000"),// Time
									cNoticeJB.optString("class_id"),// class id
									cNoticeJB.optString("class_name"),// classname
									cNoticeJB.optString("ann_putid"),// person id
									cNoticeJB.optString("class_nick"),// person Name
									cNoticeJB.optString("ann_need_reply"),//Reply
									cNoticeJB.optInt("reply_num"),//Reply_No
									cNoticeJB.optString("replied"));// isReply
							newDatasList.add(noticeInfo);
						}
						// Compares the count as a string with the page size: exactly 20 means
						// another page may exist, so CurruntPage advances, while 0 to 19 means
						// this was the last page.
						if (DownLoadNumberLimit.equals(String.valueOf(datalength))) {
							CurruntPage++;
						} else {
							hasMoreDatas = false;
						}
						// An empty array counts as code 3, the same as a missing one, so
						// onPostExecute shows the empty view on a refresh and the all-loaded toast
						// otherwise.
						doResult = datalength > 0 ? 4 : 3;
					} else {
						doResult = 3;
					}
				}
			} catch (Exception e) {
				doResult = 0;
				e.printStackTrace();
			}

			return doResult;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			CommonUtils.dismissLoading();
			// Runs on the main thread, so every view change and every change to noticeDataList
			// happens here rather than in doInBackground.
			switch (result) {
			case 0:// 请求异常
			case 1:// 请求无返回值
				CommonUtils.showToast(ClassNoticeActivity.this, R.string.plae_tip_net_requestno);
				break;
			case 2:
				
				// 请求有异常信息返回
				if (!TextUtils.isEmpty(resultMessage)) {
					no_notice_rl.setVisibility(View.VISIBLE);
				}
				break;
			case 3: // 请求返回值为空
				// On a refresh, no notices swaps the list for noticeEmptyTV; on a load-more, it
				// reports that all pages are loaded.
				if (isRefresh) {
					noticeLV.setVisibility(View.GONE);
					noticeEmptyTV.setVisibility(View.VISIBLE);
					no_notice_rl.setVisibility(View.GONE);
				}else {
					CommonUtils.showToast(ClassNoticeActivity.this, R.string.all_page_loaded);
				}
				break;
			case 4: // 有数据
				if (!newDatasList.isEmpty()) {
					if (isRefresh) {
						// A refresh drops the old rows before appending, so page 1 replaces them
						// rather than duplicating them; the empty view is swapped back only if it
						// was showing.
						noticeDataList.clear();
						if (noticeEmptyTV.isShown()) {
							noticeEmptyTV.setVisibility(View.GONE);
							noticeLV.setVisibility(View.VISIBLE);
							no_notice_rl.setVisibility(View.GONE);
						}
					}
					int length = newDatasList.size();
					for (int i = 0; i < length; i++) {
						noticeDataList.add((ClassNoticeInfo) newDatasList.get(i));
					}
					noticeLVAdapter.notifyDataSetChanged();
					// Load-more stays enabled only while the last page was full.
					noticeLV.setCanLoadMore(hasMoreDatas);
					if (isRefresh) {
						// After a refresh the list scrolls back to the first row, and the flag is
						// cleared.
						noticeLV.setSelection(0);
						isRefresh = false;
					}
				}
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Adapter positions run one ahead of noticeDataList indices, so position 1 opens the first
		// notice; mInfo is set so that onActivityResult can mark this item replied.
		ClassNoticeInfo info=(ClassNoticeInfo)noticeDataList.get(position-1);
		if (info != null) {
			Intent in = new Intent(this,
					ClassNoticeInfoActivity.class);
			in.putExtra("ClassNoticeInfo", info);
			mInfo=info;
			startActivityForResult(in, REQUEST_CODE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.layout_back:
			if (isShowList) {
				finish();
			} else {
				changeShow(true);
			}
			break;
		case R.id.cnotice_teacher: // 班级通知详情中点击老师名字
			// The teacher's uid is read from the view's tag, and ContactInfoActivity is opened
			// with usertype "1".
			String teacherUid = (String) v.getTag();
			intent = new Intent(this,
					ContactInfoActivity.class);
			intent.putExtra("uid", teacherUid);
			intent.putExtra("usertype", "1");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Only the back key's down event is handled here and consumed with true; every other key
		// event, including back's up event, goes to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isShowList) {
				finish();
			} else {
				changeShow(true);
			}
		}  else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onMakeSureClick(ClassNoticeInfo info, Handler mHandler) {
		SharedPrefs pre = new SharedPrefs(this,
				"child_info");
		String childId = pre.getString("child_id",
				null);
		// child_id is read again from preferences rather than from childID, and info is stored in
		// mInfo before the check so that a later CHANGE_APPLY_STATE marks this item; the reply
		// thread reports through the handler argument, using the uid set by downloadData.
		mInfo=info;
		if (TextUtils.isEmpty(childId)) {
			CommonUtils.showToast(ClassNoticeActivity.this,
					R.string.info_without_child);
		} else {
			new AnnounceReplyThread(mHandler, childId,info.getCnID(),info.getCn_Delete_ID(),uid).start();
		}
	
	}

	/**
	 * Message code, distinct from the 0 used for reload, that tells mHandler to mark mInfo
	 * replied.
	 */
	public static final int CHANGE_APPLY_STATE = -1;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_APPLY_STATE:
				// Relies on onItemClick or onMakeSureClick having set mInfo before this message
				// arrives.
				mInfo.setIsReplied("1");
				noticeLVAdapter.notifyDataSetChanged();
				break;
			case 0://更新通知列表
				
				// The four-element params also reset CurruntPage and hasMoreDatas in
				// doInBackground, so this reloads from page 1 and replaces the list.
				CurruntPage = 1;
				new DownLoadCLassNoticeTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[] { childID,
								DownLoadNumberLimit, String.valueOf(CurruntPage),
								"Refresh_addnewdata" });
				break;	
			default:
				break;
			}
		}
	};
}
