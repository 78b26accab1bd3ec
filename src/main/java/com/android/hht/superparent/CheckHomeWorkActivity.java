/*
 * Shows the check-homework screen: it inflates homeworklist_2, sets the title, hides the four more
 * icons and the status icon, and registers click handling on the back button and the subject and
 * introduction rows.
 */
package com.android.hht.superparent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;

/***
 * 查看作业界面
 * 
 */
public class CheckHomeWorkActivity extends RootActivity implements
		View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById there searches this content
		// view and would return null otherwise.
		setContentView(R.layout.homeworklist_2);
		initView();
	}

	// 初始化控件
	private void initView() {
		TextView tvTitle;
		Button btnBack;
		RelativeLayout rlSubject, rlIntroduction;
		ImageView ivStatus, ivMore1, ivMore2, ivMore3, ivMore4;

		tvTitle = (TextView) findViewById(R.id.tv_title);
		btnBack = (Button) findViewById(R.id.bt_back);
		rlSubject = (RelativeLayout) findViewById(R.id.rl_subject);
		ivMore1 = (ImageView) findViewById(R.id.iv_more1);
		ivMore2 = (ImageView) findViewById(R.id.iv_more2);
		ivMore3 = (ImageView) findViewById(R.id.iv_more3);
		ivMore4 = (ImageView) findViewById(R.id.iv_more4);
		rlIntroduction = (RelativeLayout) findViewById(R.id.rl_introduction);
		ivStatus = (ImageView) findViewById(R.id.iv_status);

		tvTitle.setText(R.string.checkhomework_title);
		btnBack.setOnClickListener(this);

		ivMore1.setVisibility(View.GONE);
		rlSubject.setOnClickListener(this);

		ivMore2.setVisibility(View.GONE);
		ivMore3.setVisibility(View.GONE);
		ivMore4.setVisibility(View.GONE);
		rlIntroduction.setOnClickListener(this);

		ivStatus.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only bt_back has a case here; a click on any other registered view, such as the subject
		// or introduction row, reaches default and changes nothing.
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}
	}
}
