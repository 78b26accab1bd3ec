/*
 * Shows the bound phone number passed in the "mobile" extra and lets the user open
 * AlertPhoneActivity to change it. When the activity's intent carries a "newNumber" extra,
 * onResume shows that number instead and swaps the change button for the finish button. Finish and
 * back then write the number to the "UserInfo" preferences under "user_mobile" and close the
 * screen.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.SharedPrefs;

public class BandPhoneActivity extends RootActivity implements View.OnClickListener {
	private Context mContext = null;
	private String newphone; // 新号码
	private String mobile; // 手机号码
	private TextView tv_phone_number;// 号码显示框
	private Button alert_phone,finish;// 更换按钮,完成按钮

	private void initView() {
		tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
		TextView title_name = (TextView) findViewById(R.id.tv_title_name);// 标题
		Button back = (Button) findViewById(R.id.btn_title_left);// 返回
		alert_phone = (Button) findViewById(R.id.alert_phone);// 更换
		finish = (Button) findViewById(R.id.band_finish);// 完成
		
		tv_phone_number.setText(mobile);
		title_name.setText(R.string.title_band_phone);
		
		alert_phone.setOnClickListener(this);
		finish.setOnClickListener(this);
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alert_phone:
			// The current number is forwarded under the same "mobile" key this activity itself
			// reads in onCreate.
			Intent intent = new Intent(mContext, AlertPhoneActivity.class);
			intent.putExtra("mobile", mobile);
			startActivity(intent);
			break;
		case R.id.band_finish:
			// Both the finish button and the back button store newphone under "user_mobile" before
			// closing; without a "newNumber" extra the stored number stays.
			SharedPrefs prefs = new SharedPrefs(mContext, "UserInfo");

			prefs.putString("user_mobile", newphone);

			prefs.commit();
			finish();
			break;
		case R.id.btn_title_left://返回键
			SharedPrefs userInfo = new SharedPrefs(mContext, "UserInfo");

			// Unlike the finish button, back writes only a non-null number; commit runs either
			// way.
			if (newphone != null)
			userInfo.putString("user_mobile", newphone);

			userInfo.commit();
			finish();
			break;
	}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_band_modify);
		mContext = this;
		mobile = getIntent().getStringExtra("mobile");
		initView();
	}

	protected void onResume() {
		super.onResume();
		// Read on every resume, so the buttons are switched whenever the activity comes to the
		// front with that extra present; getIntent returns the intent that started this activity
		// unless setIntent replaced it.
		newphone = getIntent().getStringExtra("newNumber");// 获取电话号码
		if (newphone != null) {
			tv_phone_number.setText(newphone);// 显示数据
			alert_phone.setVisibility(View.GONE);
			finish.setVisibility(View.VISIBLE);
		}

	}

}
