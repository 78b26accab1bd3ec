/*
 * Hosts the three main tabs as fragments that are added once and then switched with show and hide.
 * A forced-offline callback is registered with CallbackUtils in onCreate and removed in onDestroy
 * under TAG; when it fires, forceOffline logs out and returns to the login screen. onResume and
 * onPause pass resume and pause to mainFragment, and onResume opens the homework tab when a pushed
 * homework flag is set.
 */
package com.android.hht.superparent;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.hht.superparent.entity.CallbackBundleType;
import com.android.hht.superparent.fragment.BabyFragment;
import com.android.hht.superparent.fragment.HomeWorkNewFragment;
import com.android.hht.superparent.fragment.MainFragment;
import com.android.hht.superparent.service.IMService;
import com.android.hht.superparent.util.CallbackBundle;
import com.android.hht.superparent.util.CallbackUtils;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.SharedPrefs;

import java.util.List;

/**
 * 主界面：消息、作业、我的三个标签页。
 */
public class SuperActivity extends RootActivity implements View.OnClickListener {

	/**
	 * This is the key for both registerCallback and unRegisterCallback, so the two calls must use
	 * the same value.
	 */
	private static final String TAG = "SuperActivity";

	private MainFragment mainFragment;
	private HomeWorkNewFragment homeWorkFragment;
	private BabyFragment babyFragment;

	/**
	 * fragments and tabs are parallel arrays: index i is both a tab's view and its fragment, and
	 * onClick passes the indexes 0, 1 and 2.
	 */
	private Fragment[] fragments;
	private TextView[] tabs;

	/** IM 被迫下线（IMService 登录返回 6208）：退出登录，回到登录界面 */
	private CallbackBundle forceOfflineCallback = new CallbackBundle() {

		@Override
		public void callback(Bundle bundle) {
			// runOnUiThread makes forceOffline run on the main thread, whatever thread makes the
			// callback.
			runOnUiThread(new Runnable() {
				public void run() {
					forceOffline();
				}
			});
		}

		@Override
		public void IMcallback(List<Bundle> msglist) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_super);

		mainFragment = new MainFragment();
		homeWorkFragment = new HomeWorkNewFragment();
		babyFragment = new BabyFragment();
		fragments = new Fragment[] { mainFragment, homeWorkFragment, babyFragment };
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_message),
				(TextView) findViewById(R.id.tv_publishactivity),
				(TextView) findViewById(R.id.tv_baby) };

		// 三个页面都先加上，切换标签时只显示或隐藏
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			ft.add(R.id.fl_super_content, fragments[i]);
			tabs[i].setOnClickListener(this);
		}
		// All three adds go in one transaction; showTab then commits another, and they apply in
		// order, so the hides act on fragments already added.
		ft.commit();
		showTab(0);

		CallbackUtils.registerCallback(TAG,
				CallbackBundleType.CALLBACK_FORCE_OFFLINE, forceOfflineCallback);
	}

	private void showTab(int index) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == index) {
				ft.show(fragments[i]);
			} else {
				ft.hide(fragments[i]);
			}
			// Every tab's selected state and text colour are set on each call, so exactly one tab
			// looks selected.
			tabs[i].setSelected(i == index);
			tabs[i].setTextColor(getResources().getColor(
					i == index ? R.color.check_text : R.color.uncheck_text));
		}
		ft.commit();
		// show/hide resumes no tab: the shown one re-reads what it shows (the chosen child)
		if (fragments[index].isResumed()) {
			fragments[index].onResume();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_message:
			showTab(0);
			break;
		case R.id.tv_publishactivity:
			showTab(1);
			break;
		case R.id.tv_baby:
			showTab(2);
			break;
		default:
			break;
		}
	}

	private void forceOffline() {
		IMService im = IMService.getInstance();
		// IM logout happens only when an IMService instance exists.
		if (im != null) {
			im.logout();
		}
		// Both preference files are cleared before LoginActivity opens, so no user or child id is
		// left behind.
		new SharedPrefs(this, "UserInfo").clear();
		new SharedPrefs(this, "child_info").clear();
		Intent it = new Intent(this, LoginActivity.class);
		it.putExtra("success", "1");
		it.putExtra("relogin", true);
		startActivity(it);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with mainFragment.pause in onPause.
		mainFragment.resume();
		// 点过作业推送（MessageReceiver 记下 XINGE_MESSAGE_TO）：打开作业页
		SharedPrefs xinge = new SharedPrefs(this, "xingemessage");
		if (xinge.getInt("XINGE_MESSAGE_TO", 0) == 1) {
			// The flag is reset and committed before the tab is shown, so one push opens the
			// homework tab only once.
			xinge.putInt("XINGE_MESSAGE_TO", 0);
			xinge.commit();
			showTab(1);
		}
	}

	@Override
	protected void onPause() {
		mainFragment.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregisters under the same TAG and type used in onCreate, so the callback does not reach
		// a destroyed activity.
		CallbackUtils.unRegisterCallback(TAG,
				CallbackBundleType.CALLBACK_FORCE_OFFLINE);
		super.onDestroy();
	}
}
