/*
 * Shows a child's homework as two switchable lists, filtered by the class id from the launching
 * intent and by an optional subject. Index 0 is the incomplete tab and 1 the completed tab. Each
 * list view is built once and cached in mHomeWorkListView, and showHomeWorkList swaps the cached
 * view into the frame container; clearing a slot forces a rebuild with the current class and
 * subject. Tapping the subject bar fetches subjects in a background task that fills
 * mSubjectInfoList and opens a drop-down popup, and picking a subject rebuilds both lists. A
 * refresh flag kept in the shared Session lets other screens ask for the lists to be reloaded on
 * resume.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.util.Session;
import com.android.hht.superparent.view.HomeWorkNewListView;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.a.SubjectAdapter;
import com.android.hht.superproject.a.OnSubjectClickListener;
import com.android.hht.superproject.c.Subject;
import com.android.hht.superproject.e.SubjectApi;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class HomeWorkNewListActivity extends RootActivity implements
		OnClickListener, OnCheckedChangeListener, OnSubjectClickListener {
	Context mContext;
	private FrameLayout mFlContainer;
	/**
	 * Cached list views, one per tab; the slot index equals selectType, so only 0 and 1 are valid.
	 */
	private View[] mHomeWorkListView = new View[2];
	private RadioButton incompletedBtn, completedBtn;
	private int selectType = 0;
	private String classId;
	private static final String TAG = "HomeWorkNewListActivity";
	/**
	 * Becomes true once a Session refresh request has been handled here; onDestroy writes it back
	 * to the Session.
	 */
	private boolean isRefreshHomeWorkList = false;
	private TextView tvSubject;
	private RelativeLayout rlSubject;
	ListView classListView;
	PopupWindow moreWindow;
	RelativeLayout rlTitle;
	/**
	 * Subject entries for the popup; the subject task always puts a synthetic "all" entry with a
	 * null id first, then the fetched subjects.
	 */
	ArrayList mSubjectInfoList = new ArrayList();
	ImageView selectImage;
	/**
	 * Name of the chosen subject; onSubjectClick compares against it to skip reselecting the same
	 * subject, and onPostExecute uses it to mark the selected row.
	 */
	String selectSubject = null;
	SubjectAdapter subjectAdapter;
	/**
	 * Subject id handed to newly built list views; null until a subject is picked, and null again
	 * after the "all" entry is picked, since that entry's id is null.
	 */
	private String selectSubjectId = null;

	/**
	 * Builds the full-screen subject popup once, from onCreate; onPostExecute later fills its list
	 * and shows it, so moreWindow and classListView must exist before any subject fetch completes.
	 */
	private void initPopuWindow() {

		// 初始化PopupWindow对象
		View layout = LayoutInflater.from(mContext).inflate(
				R.layout.pop_message_filter, null);
		moreWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 加载子listview
		classListView = (ListView) layout
				.findViewById(com.android.hht.superproject.R.id.lv_filter);
		// 设置背景
		moreWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置popuWindow可以点击,需要结合上面的setBackground使用
		moreWindow.setFocusable(true);
		moreWindow.setOutsideTouchable(true); // 在popuWindow之外可以点击
		// 设置点击事件
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (moreWindow != null) {
					moreWindow.dismiss();
				}
			}
		});
		// Restores the collapsed arrow that onPostExecute swaps in when the popup opens, whichever
		// way the popup closes.
		moreWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				selectImage.setImageResource(R.drawable.selector_subject);
			}
		});

	}

	/**
	 * 查询作业列表
	 * 
	 * @param type
	 */
	private void showHomeWorkList(int type) {
		// A cached view is reused as is and keeps the class and subject it was built with; callers
		// null the slot first to force a rebuild.
		if (mHomeWorkListView[type] == null) {
			// The user id is read fresh for each build, empty when none is stored.
			String userId = new SharedPrefs(mContext, "UserInfo")
					.getString("user_id", "");
			mHomeWorkListView[type] = new HomeWorkNewListView(mContext, type,
					userId, classId,selectSubjectId).getView();

		}
		// The container holds exactly one list at a time.
		mFlContainer.removeAllViews();
		mFlContainer.addView(mHomeWorkListView[type]);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Besides switching lists, the checked tab gets white text and the other tab the alternate
		// tab colour.
		switch (checkedId) {
		case R.id.hoeeworklist_radioB01:
			// 未完成
			selectType = 0;
			incompletedBtn.setTextColor(mContext.getResources().getColor(
					R.color.onlywhite));
			completedBtn.setTextColor(mContext.getResources().getColor(
					R.color.tabaltertextColor));

			showHomeWorkList(selectType);
			break;
		case R.id.hoeeworklist_radioB02:
			// 已完成
			selectType = 1;
			completedBtn.setTextColor(mContext.getResources().getColor(
					R.color.onlywhite));
			incompletedBtn.setTextColor(mContext.getResources().getColor(
					R.color.tabaltertextColor));
			showHomeWorkList(selectType);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_bt_back:
			finish();
			break;
		case R.id.message_rl_subject:
			// Subjects are fetched again on every tap of the bar; without a connection only a
			// toast is shown and the popup stays closed.
			if (CommonUtils.isNetworkAvailable(mContext)) {
				new GetSubjectInfokAsyncAccessTask(this)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				CommonUtils.showToast(mContext,R.string.connect_network);
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homeworknewlist);
		// mContext must be set before showHomeWorkList and initPopuWindow, which both use it.
		mContext = HomeWorkNewListActivity.this;
		classId = getIntent().getStringExtra("classId");

		// 底部title按钮
		RadioGroup groupRadioButton = (RadioGroup) findViewById(R.id.hoeeworklist_radio);
		groupRadioButton.setOnCheckedChangeListener(this);
		incompletedBtn = (RadioButton) findViewById(R.id.hoeeworklist_radioB01);
		completedBtn = (RadioButton) findViewById(R.id.hoeeworklist_radioB02);
		// 导航条返回按钮
		Button backBTN = (Button) findViewById(R.id.message_bt_back);
		backBTN.setBackgroundResource(R.drawable.selector_btn_back);
		// 消息按钮
		View messageBTN = findViewById(R.id.message_bt_message);
		messageBTN.setVisibility(View.GONE);
		// 作业列表容器
		mFlContainer = (FrameLayout) findViewById(R.id.hoeeworklist_fl_container);
		backBTN.setOnClickListener(this);
		// 加载作业列表
		showHomeWorkList(0);
		// 科目列表
		selectSubject = mContext.getString(R.string.all);
		rlTitle = (RelativeLayout) findViewById(R.id.nav_layout);
		rlSubject = (RelativeLayout) findViewById(R.id.message_rl_subject);
		tvSubject = (TextView) findViewById(R.id.message_tv_subject);
		selectImage = (ImageView) findViewById(R.id.message_image_subject);
		selectImage.setImageResource(R.drawable.selector_subject);
		rlSubject.setOnClickListener(this);
		// initPopuWindow runs after selectImage is found, because its dismiss listener changes
		// that image.
		initPopuWindow();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Writes the flag back under the same key onResume reads, so a refresh handled here is
		// passed on to whichever screen checks that key next; false is written when none occurred.
		Session.getSession().put("isRefreshHomeWorkList",
				isRefreshHomeWorkList);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Another screen signals a reload by storing true under this key; the key is removed so
		// the reload happens once, and only the visible tab is rebuilt while the other keeps its
		// cached view.
		Boolean isRefresh = (Boolean) Session.getSession().get(
				"isRefreshHomeWorkList");
		if (isRefresh != null && isRefresh) {
			Session.getSession().remove("isRefreshHomeWorkList");
			mHomeWorkListView[selectType] = null;
			showHomeWorkList(selectType);
			if (!isRefreshHomeWorkList) {
				isRefreshHomeWorkList = true;
			}
		}
	}

	@Override
	public void onSubjectClick(int idx) {
		if (moreWindow != null) {
			moreWindow.dismiss();
		}
		// Picking the subject already shown only closes the popup.
		if (!this.selectSubject.equals(((Subject) this.mSubjectInfoList
				.get(idx)).name)) {
			this.selectSubject = ((Subject) this.mSubjectInfoList.get(idx)).name;
			this.selectSubjectId = ((Subject) this.mSubjectInfoList.get(idx)).id;
			this.tvSubject.setText(this.selectSubject);
			// Both tabs are rebuilt with the new subject id, the hidden tab first and the visible
			// tab last, because each showHomeWorkList call replaces the container content.
			// Example: on tab 0, tab 1 is rebuilt and shown, then tab 0, so tab 0 ends up on
			// screen.
			if (selectType == 0) {
				mHomeWorkListView[1] = null;
				showHomeWorkList(1);
				mHomeWorkListView[0] = null;
				showHomeWorkList(0);
			} else {
				mHomeWorkListView[0] = null;
				showHomeWorkList(0);
				mHomeWorkListView[1] = null;
				showHomeWorkList(1);
			}
		}
	}
	/**
	 * 异步加载科目数据
	 * 
	 */
	class GetSubjectInfokAsyncAccessTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * The owning screen, through which the task reads and fills the subject list and the popup
		 * fields.
		 */
		final HomeWorkNewListActivity activity;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show dialog
			CommonUtils.showLoading(activity.mContext);

			// Runs on the UI thread before the fetch; resetting the list on each run keeps
			// repeated taps from stacking duplicate entries.
			activity.mSubjectInfoList.clear();
			Subject pbs = new Subject();
			pbs.name = activity.mContext.getString(R.string.all);
			pbs.id = null;
			pbs.selected = false;
			activity.mSubjectInfoList.add(pbs);
		}

		GetSubjectInfokAsyncAccessTask(HomeWorkNewListActivity activity) {
			this.activity = activity;
		}

		protected Boolean doInBackground(Void... params) {
			// Subjects are fetched for the stored child id, which is null when none is saved.
			String studentId = new SharedPrefs(activity.mContext,
					"child_info").getString("child_id",
					null);
			try {

				JSONObject jsonObject = SubjectApi
						.getSubjects(studentId);
				if (jsonObject == null) {
					return false;
				}
				boolean success = com.android.hht.superproject.e.HttpHelper
						.returnResult(jsonObject);
				if (!success) {
					return false;
				}

				JSONArray jsonArray = jsonObject
						.getJSONArray("data");
				if (jsonArray == null) {
					return false;
				}
				// Each array element becomes a Subject; a missing id or name field becomes an
				// empty string through optString.
				for (int i = 0; i < jsonArray.length(); ++i) {

					JSONObject json_temp = jsonArray
							.getJSONObject(i);

					Subject pbs = new Subject();
					pbs.id = json_temp
							.optString("work_subjectid");
					pbs.name = json_temp
							.optString("work_subjectname");

					activity.mSubjectInfoList.add(pbs);
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
			if (activity.mSubjectInfoList.size() == 0) {
				return false;
			} else {
				return true;
			}
		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// dismiss dialog

			CommonUtils.dismissLoading();
			// A screen left before the subjects arrived opens no popup (its window is gone).
			if (activity.isFinishing()) {
				return;
			}
			// Marks the first entry whose name equals the current selection so the adapter can
			// highlight it; with the default "all" label this is the first entry.
			for (int i = 0; i < activity.mSubjectInfoList.size(); i++) {
				if (((Subject) activity.mSubjectInfoList
						.get(i)).name
						.equals(activity.selectSubject)) {
					((Subject) activity.mSubjectInfoList
							.get(i)).selected = true;
					break;
				}
			}
			// A new adapter is built on each open because the list was refilled by this run of the
			// task.
			activity.subjectAdapter = new SubjectAdapter(
					activity.mContext, activity.mSubjectInfoList, activity);
			activity.classListView.setAdapter(activity.subjectAdapter);
			// Swaps in the expanded arrow; the dismiss listener set in initPopuWindow swaps it
			// back.
			activity.selectImage.setImageResource(R.drawable.selector_subject2);
			activity.moreWindow.showAsDropDown(activity.rlTitle);
		};

	}
}
