/*
 * Shows either today's homework (type 0) or the history list (type 1), chosen by a radio group.
 * Each list view is built by HomeWorkListView on first use and cached in mHomeWorkListView,
 * indexed by type. A Session entry "isRefreshHomeWorkList" is read on resume: if it is set, the
 * entry is removed and the current list is rebuilt. onDestroy writes this instance's own flag back
 * into the session.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.hht.superparent.util.Session;
import com.android.hht.superparent.view.HomeWorkListView;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.SharedPrefs;

/**
 * 作业列表
 */
public class HomeWorkListActivity extends RootActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private static final String TAG = "HomeWorkListActivity";

	private Context mContext;

	private FrameLayout mFlContainer;

	/**
	 * Index 0 holds today's list and index 1 the history list, matching selectType.
	 */
	private View[] mHomeWorkListView = new View[2];
	
	private RadioButton todayBtn;
	private RadioButton historyBtn;

	//作业的类型
	private int selectType = 0;
	
	private String classId;
	
	//是否为刷新状态
	private boolean isRefreshHomeWorkList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.homework_list);

		this.mContext = this;

		this.classId = getIntent().getStringExtra("classId");

		RadioGroup rgMore = (RadioGroup) findViewById(R.id.rg_more);
		rgMore.setOnCheckedChangeListener(this);
		todayBtn = (RadioButton)findViewById(R.id.rb_today);
		historyBtn = (RadioButton)findViewById(R.id.rb_history);

		Button btnBack = (Button) findViewById(R.id.btn_left);
		btnBack.setBackgroundResource(R.drawable.menu_back);
		View rgNotice = findViewById(R.id.rg_notice);
		rgNotice.setVisibility(View.GONE);
		mFlContainer = (FrameLayout) findViewById(R.id.fl_container);
		btnBack.setOnClickListener(this);

		// selectType starts at 0, so today's list is shown first.
		showHomeWorkList(selectType);
	}

	/**
	 * 显示作业列表页面 
	 * @param type 作业类型
	 */
	private void showHomeWorkList(int type) {
		// Built only once per type. The user id comes from the "UserInfo" preferences and defaults
		// to an empty string.
		if (mHomeWorkListView[type] == null) {
			SharedPrefs prefs = new SharedPrefs(mContext, "UserInfo");
			String userId = prefs.getString("user_id", "");
			mHomeWorkListView[type] = new HomeWorkListView(mContext, type, userId, classId).getView();
		}
		mFlContainer.removeAllViews();
		mFlContainer.addView(mHomeWorkListView[type]);
	}

	/**
	 * 在按返回按钮时执行结束当前页面
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}

	}

	/**
	 * 做出类型切换
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_today:
			//今日作业
			selectType = 0;
			todayBtn.setTextColor(mContext.getResources().getColor(R.color.notice_text));
			historyBtn.setTextColor(mContext.getResources().getColor(R.color.text_main_title));
			showHomeWorkList(selectType);
			break;
		case R.id.rb_history:
			//历史作业
			selectType = 1;
			todayBtn.setTextColor(mContext.getResources().getColor(R.color.text_main_title));
			historyBtn.setTextColor(mContext.getResources().getColor(R.color.notice_text));
			showHomeWorkList(selectType);
			break;
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Stores true only if this instance rebuilt a list after finding the session flag set, so
		// the next screen that reads the session sees that a refresh happened.
		Session.getSession().put("isRefreshHomeWorkList", isRefreshHomeWorkList);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();

		Boolean isRefresh = (Boolean)Session.getSession().get("isRefreshHomeWorkList");
		
		if (isRefresh != null && isRefresh) {
			Session.getSession().remove("isRefreshHomeWorkList");
			
			// Only the visible type's cache is dropped; the other list keeps its cached view until
			// it is rebuilt.
			mHomeWorkListView[selectType] = null;
			showHomeWorkList(selectType);
			
			if (!isRefreshHomeWorkList) {
				isRefreshHomeWorkList = true;
			}
		}
	}

}
