/*
 * Shows a parent's homework lists for the child whose id is stored in shared preferences,
 * switching between two cached list views (incomplete and completed) inside one frame container
 * and filtering them by an optional subject. The radio group picks which cached view is shown.
 * Cached views are thrown away and rebuilt when a session flag is set, when the stored child id
 * changes, when one of three broadcasts arrives, or when a different subject is picked. A side
 * button opens a full-screen popup listing the user's children, fetched on a worker thread and
 * handed back through a Handler. The subject bar loads subjects with an AsyncTask into a dropdown
 * popup whose clicks return through onSubjectClick.
 */
package com.android.hht.superparent.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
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

import com.android.hht.superparent.R;
import com.android.hht.superparent.adapter.ChildListAdpter;
import com.android.hht.superparent.entity.ClassInfo;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.util.Session;
import com.android.hht.superparent.view.HomeWorkNewListView;
import com.android.hht.superproject.a.SubjectAdapter;
import com.android.hht.superproject.a.OnSubjectClickListener;
import com.android.hht.superproject.c.Subject;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.e.SubjectApi;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class HomeWorkNewFragment extends Fragment implements OnClickListener,
		OnTouchListener, OnCheckedChangeListener, OnSubjectClickListener {

	private static final String TAG = "HomeWorkNewFragment";
	/**
	 * With HOMEWORKFRAME these are the three actions the receiver is registered for, and all three
	 * are handled the same way.
	 */
	private static final String ACTION_ADD_CLASS = "add_class";
	private static final String EXIT_CLASS = "exit_class";
	static String HOMEWORKFRAME="homeworkframe";// 定义广播根据页面跳转 

	private FrameLayout mFlContainer;
	private RadioButton incompletedBtn, completedBtn;
	/**
	 * View cache indexed by selectType: slot 0 holds the incomplete list and slot 1 the completed
	 * list; a null slot is rebuilt by showHomeWorkList on its next use.
	 */
	View[] mHomeWorkListView = new View[2];
	int selectType = 0;
	ListView lv_child_header;
	/**
	 * Static, so it is shared by every instance; each dismiss path also sets it to null so later
	 * checks see no open window.
	 */
	static PopupWindow childWindow;
	Button silde;
	ListView classListView;
	PopupWindow moreWindow;
	RelativeLayout rlTitle;
	SubjectAdapter subjectAdapter;
	String uid;
	/**
	 * Filled by the worker thread in getBabyInfo and read by the Handler when it receives message
	 * 0.
	 */
	ArrayList list;
	private RelativeLayout rl_view;
	/**
	 * Child id the cached views were built for; onResume compares it with the stored id to decide
	 * whether to rebuild.
	 */
	String childUid = null;
	Context mContext;
	ArrayList<Subject> mSubjectInfoList = new ArrayList<Subject>();
	TextView tvSubject;
	ImageView selectImage;
	private RelativeLayout rlSubject;
	/**
	 * selectSubject is a display name matched against subject names; selectSubjectId goes to the
	 * list views and is null for the "all" entry.
	 */
	String selectSubject = null, selectSubjectId = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_home_work_new,
				container, false);

		RadioGroup rbTitle = (RadioGroup) view
				.findViewById(R.id.rg_homework_title);

		rbTitle.setOnCheckedChangeListener(this);
		incompletedBtn = (RadioButton) view.findViewById(R.id.incompleted);
		completedBtn = (RadioButton) view.findViewById(R.id.completed);
		silde = (Button) view.findViewById(R.id.silde);
		mFlContainer = (FrameLayout) view.findViewById(R.id.fl_content);
		// Paired with unregisterReceiver in onDestroy.
		registerBoradcastReceiver();
		silde.setOnClickListener(this);
		// Baseline for the child-id comparison in onResume.
		childUid = new SharedPrefs(mContext, "child_info").getString(
				"child_id", "");
		// Runs before the subject fields are set, so the first incomplete list is built with a
		// null subject id.
		showHomeWorkList(0);
		selectSubject = mContext.getString(R.string.all);
		rlTitle = (RelativeLayout) view.findViewById(R.id.rl_bar);
		rlSubject = (RelativeLayout) view.findViewById(R.id.rl_subject);
		tvSubject = (TextView) view.findViewById(R.id.tv_title_subject);
		selectImage = (ImageView) view.findViewById(R.id.iv_selected);
		selectImage.setImageResource(R.drawable.choice_class_down);
		rlSubject.setOnClickListener(this);
		initPopuWindow();
		return view;
	}

	/**
	 * Builds the subject dropdown once; its adapter is attached later by
	 * GetSubjectInfokAsyncAccessTask, and dismissing it turns the arrow icon back down.
	 */
	private void initPopuWindow() {

		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.window_notice_class, null);
		moreWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		classListView = (ListView) contentView
				.findViewById(R.id.lv_notice_class);
		// On older platform versions a PopupWindow needs a background drawable before outside
		// touches will dismiss it.
		moreWindow.setBackgroundDrawable(new BitmapDrawable());
		moreWindow.setFocusable(true);
		moreWindow.setOutsideTouchable(true);

		// A tap anywhere on the popup content, not only outside it, closes the dropdown.
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (moreWindow != null) {
					moreWindow.dismiss();
				}
			}
		});

		moreWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				selectImage.setImageResource(R.drawable.choice_class_down);
			}

		});
	}

	@Override
	public void onAttach(Activity activity) {
		// Set here as well because onAttach runs before onCreateView.
		mContext = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the two tab ids are handled. selectType records the visible tab so that onResume
		// and the receiver rebuild that tab.
		Resources r = null;
		switch (checkedId) {
		case R.id.incompleted:
			r = mContext.getResources();
			selectType = 0;
			incompletedBtn.setTextColor(r.getColor(R.color.check_text));
			completedBtn.setTextColor(r.getColor(R.color.uncheck_text));
			showHomeWorkList(selectType);
			break;
		case R.id.completed:
			r = mContext.getResources();
			selectType = 1;
			completedBtn.setTextColor(r.getColor(R.color.check_text));
			incompletedBtn.setTextColor(r.getColor(R.color.uncheck_text));
			showHomeWorkList(selectType);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.silde:// 滑动
			// Stays disabled until the Handler receives message 0 or 1, so a second tap cannot
			// open another popup while the children are loading.
			silde.setEnabled(false);
			// Creates a new window on every tap and starts the children request.
			initPopu();
			childWindow.showAtLocation(silde, Gravity.LEFT, 0, 0);
			break;
		case R.id.iv_close:
			if (childWindow != null) {
				childWindow.dismiss();
				childWindow = null;
			}
			break;
		case R.id.rl_subject:
			// Subjects are fetched again on each tap; the dropdown opens in onPostExecute.
			if (CommonUtils.isNetworkAvailable(mContext)) {
				new GetSubjectInfokAsyncAccessTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
			} else {
				CommonUtils.showToast(mContext, R.string.network_error);
			}
			break;
		}
	}

	/**
	 * Reads the user id that getBabyInfo sends, builds the children popup and wires three ways to
	 * close it: the close icon, the back key and a touch on rl_view.
	 */
	private void initPopu() {
		uid = new SharedPrefs(getActivity(), "UserInfo").getString(
				"user_id", "");
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popu_children, null);
		childWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		lv_child_header = (ListView) contentView
				.findViewById(R.id.lv_child_header);
		ImageView iv_close = (ImageView) contentView
				.findViewById(R.id.iv_close);
		rl_view = (RelativeLayout) contentView.findViewById(R.id.rl_view);
		rl_view.setOnTouchListener(this);
		// An alpha of 0 hides the icon, but it still receives clicks.
		iv_close.setAlpha(0);
		childWindow.setFocusable(true);
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (childWindow != null) {
						childWindow.dismiss();
						childWindow = null;
					}
				}

				// Returning false leaves the key event unconsumed even after the popup is closed.
				return false;
			}
		});

		iv_close.setOnClickListener(this);
		getBabyInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is used only once: it is removed, only the visible tab is rebuilt, and the
		// early return skips the child-id check on this pass.
		Boolean isRefresh = (Boolean) Session.getSession().get(
				"isRefreshHomeWorkList");
		if (isRefresh != null && isRefresh == true) {
			Session.getSession().remove("isRefreshHomeWorkList");
			mHomeWorkListView[selectType] = null;
			showHomeWorkList(selectType);
			return;
		}
		String newChildUid = new SharedPrefs(mContext, "child_info")
				.getString("child_id", "");
		// When the child changes, both slots are cleared, so the hidden tab is also rebuilt the
		// next time it is selected.
		if (!childUid.equals(newChildUid)) {
			for (int i = 0; i < mHomeWorkListView.length; i++) {
				mHomeWorkListView[i] = null;
			}
			childUid = newChildUid;
			showHomeWorkList(selectType);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Builds a view only when the slot is empty, using the stored user id, the child's class id
	 * and the current selectSubjectId; either way the container's contents are replaced. For
	 * example, switching to a cached completed tab shows it without a new request.
	 */
	final void showHomeWorkList(int type) {
		if (mHomeWorkListView[type] == null) {
			String user_id = new SharedPrefs(mContext, "UserInfo").getString(
					"user_id", "");
			String class_id = new SharedPrefs(mContext, "child_info")
					.getString("child_class_id", "");
			HomeWorkNewListView listView = new HomeWorkNewListView(mContext,
					type, user_id, class_id, selectSubjectId);

			mHomeWorkListView[type] = listView.getView();
		}
		mFlContainer.removeAllViews();
		mFlContainer.addView(mHomeWorkListView[type]);
	}

	/**
	 * Message 0 binds the fetched children to the popup list, and message 1 shows msg.obj as a
	 * toast; both clear the loading indicator and re-enable the side button.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				CommonUtils.dismissLoading();
				silde.setEnabled(true);
				ChildListAdpter adapter = new ChildListAdpter(getActivity(),
						list, 2);
				lv_child_header.setAdapter(adapter);
				break;
			case 1:
				CommonUtils.dismissLoading();
				silde.setEnabled(true);
				CommonUtils.showToast(getActivity(), (String) msg.obj);
				break;
			default:
				break;
			}

		}

	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch-down on rl_view closes the children popup; returning false lets the touch
		// continue to other handlers.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (childWindow != null) {
				childWindow.dismiss();
				childWindow = null;
			}
			break;
		}
		return false;
	}

	/**
	 * list is replaced before the thread starts, so the Handler binds only this request's results;
	 * each JSON child becomes one ClassInfo.
	 */
	private void getBabyInfo() {
		CommonUtils.showLoading(mContext);
		list = new ArrayList();
		new Thread() {
			public void run() {
				JSONObject rep = HttpDao.getChildren(uid);
				if (HttpHelper.returnResult(rep)) {
					try {
						JSONArray array = (JSONArray) rep.get("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = (JSONObject) array.get(i);
							// This local uid shadows the field only inside the loop; the request
							// above has already used the field.
							String uid = obj.getString("uid");
							String s_name = obj.getString("s_name");
							String creditid = obj.getString("creditid");
							String nfckey = obj.getString("nfckey");
							String gender = obj.getString("gender");
							String realname = obj.getString("realname");
							String class_name = obj.getString("class_name");
							String avatar = obj.getString("avatar");
							String class_id = obj.getString("class_id");

							ClassInfo info = new ClassInfo();
							info.setAvatar(avatar);
							info.setClass_name(class_name);
							info.setCreditid(creditid);
							info.setGender(gender);
							info.setNfckey(nfckey);
							info.setClass_id(class_id);
							info.setRealname(realname);
							info.setS_name(s_name);
							info.setUid(uid);

							list.add(info);
						}
						CommonUtils.sendServerMessage(handler, rep, 0);
					} catch (Exception e) {
						e.printStackTrace();
						// A malformed list still ends the loading and frees the button.
						handler.obtainMessage(1, mContext.getString(R.string.plae_tip_net_requestno)).sendToTarget();
					}
				} else {
					CommonUtils.sendServerMessage(handler, rep, 1);
				}
			};
		}.start();
	}

	/** 广播定义 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			String action = intent.getAction();
			// Opening the page, binding and unbinding all reset the subject to "all", clear both
			// cached tabs, rebuild the visible one and close the children popup.
			if (action.equals(HOMEWORKFRAME)
					|| action.equals(ACTION_ADD_CLASS)
					|| action.equals(EXIT_CLASS)) {// 打开，绑定，解绑操作
				String newChildUid = new SharedPrefs(context,
						"child_info").getString(
						"child_id", "");
				for (int i = 0; i < mHomeWorkListView.length; i++) {
					mHomeWorkListView[i] = null;
				}
				selectSubject = mContext.getString(R.string.all);
				selectSubjectId = null;
				tvSubject.setText(selectSubject);
				childUid = newChildUid;
				showHomeWorkList(selectType);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (childWindow != null) {
					childWindow.dismiss();
					childWindow = null;
				}
			}

		}
	};

	/**
	 * Must run after the fragment is attached, because it registers through getActivity().
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(HOMEWORKFRAME);
		myIntentFilter.addAction(ACTION_ADD_CLASS);
		myIntentFilter.addAction(EXIT_CLASS);
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Loads the child's subjects into mSubjectInfoList and then opens the dropdown with them.
	 */
	class GetSubjectInfokAsyncAccessTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CommonUtils.showLoading(mContext);
			// The list is rebuilt on each run and always starts with the "all" entry, whose id is
			// null.
			mSubjectInfoList.clear();
			Subject info = new Subject();
			info.name = mContext.getString(R.string.all);
			info.id = null;
			info.selected = false;
			mSubjectInfoList.add(info);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			String childId = new SharedPrefs(mContext, "child_info")
					.getString("child_id", null);
			try {
				JSONObject result = SubjectApi.getSubjects(childId);
				if (result == null) {
					return false;
				} else {
					if (!HttpHelper.returnResult(result)) {
						return false;
					} else {
						// Each subject's id and name are read with optString; exceptions are only
						// printed, and the entries added before the failure are kept.
						JSONArray array = result.getJSONArray("data");
						if (array == null) {
							return false;
						}
						for (int i = 0; i < array.length(); i++) {
							JSONObject sub = array.getJSONObject(i);
							Subject oneSubject = new Subject();
							oneSubject.id = sub.optString("work_subjectid");
							oneSubject.name = (sub.optString("work_subjectname"));
							mSubjectInfoList.add(oneSubject);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (mSubjectInfoList.size() == 0) {
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The Boolean result is not checked, so the dropdown opens with at least the "all"
			// entry.
			CommonUtils.dismissLoading();
			// A screen left before the subjects arrived opens no popup (its window is gone).
			if (((Activity) mContext).isFinishing()) {
				return;
			}
			// Marks the first entry whose name matches selectSubject. With the default "all" name,
			// entry 0 is marked.
			for (int i = 0; i < mSubjectInfoList.size(); i++) {
				if (mSubjectInfoList.get(i).name.equals(selectSubject)) {
					mSubjectInfoList.get(i).selected = true;
					break;
				}
			}
			subjectAdapter = new SubjectAdapter(mContext,
					mSubjectInfoList,HomeWorkNewFragment.this);
			classListView.setAdapter(subjectAdapter);
			selectImage.setImageResource(R.drawable.choice_class_up);
			moreWindow.showAsDropDown(rlTitle);
		}
	}

	@Override
	public void onSubjectClick(int poisition) {
		if (moreWindow != null) {
			moreWindow.dismiss();
		}
		if (selectSubject.equals(mSubjectInfoList.get(poisition).name)) {
			return;
		}
		selectSubject = mSubjectInfoList.get(poisition).name;
		selectSubjectId = mSubjectInfoList.get(poisition).id;
		tvSubject.setText(selectSubject);
		// Both tabs are rebuilt with the new subject id, the hidden one first, because each
		// showHomeWorkList call replaces the container. Ending with the visible tab keeps it on
		// screen; with selectType 0, slot 1 is built, then slot 0, and slot 0 is what remains
		// shown.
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
