/*
 * Lets the user edit a child's student number, starting from the "rollNum" extra. Saving sends the
 * edited value on a worker thread, with the realname and gender extras and the child_id from the
 * "child_info" prefs. The result comes back through the handler: on success (0), the new value is
 * returned to the caller as "creditid" with result code 200; on failure (1), the message is shown
 * and the screen closes without setting a result.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import org.json.JSONObject;

/**
 * 修改学号界面
 * 
 * */
public class AlertRollNumFinishActivity extends RootActivity implements
		OnClickListener {
	Context mContext = null;
	private EditText et_name;
	/**
	 * The result code passed to setResult on success, so the caller must check for 200.
	 */
	private static int SUCCESS = 200;
	String creditid;
	String child_uid;
	String realname;
	String gender;

	private String rollNum;

	/** 初始化控件 */
	private void initView() {
		SharedPrefs sp_sys = new SharedPrefs(mContext, "child_info");
		// An empty string results when child_id is not stored.
		child_uid = sp_sys.getString("child_id", "");
		Button return_img_btn = (Button) findViewById(R.id.title_bar_btn_return);
		TextView tv_title = (TextView) findViewById(R.id.title_bar_title_name);
		tv_title.setText(R.string.change_rollnum);
		TextView ok_text_btn = (TextView) findViewById(R.id.btn_save);
		et_name = (EditText) findViewById(R.id.rollNum_et_password);
		et_name.setText(rollNum);
		return_img_btn.setOnClickListener(this);
		ok_text_btn.setOnClickListener(this);
	}

	/**
	 * 修改学号
	 */
	private void AlertRollNum() {
		// The value is captured on the UI thread before the request starts; returnInfo later sends
		// the same value back.
		creditid = et_name.getText().toString();
		new Thread() {
			public void run() {
				// realname and gender are passed through unchanged from the launching intent.
				JSONObject jsonObj = HttpDao.updateStudentInfo(child_uid,
						realname, null, gender, creditid, null);
				if (HttpHelper.returnResult(jsonObj)) {
					String resultMsg = HttpHelper.returnMessage(jsonObj);
					Message msg = new Message();
					msg.obj = resultMsg;
					msg.what = 0;
					handler.sendMessage(msg);
				} else {
					String resultMsg = HttpHelper.returnMessage(jsonObj);
					Message msg = new Message();
					msg.obj = resultMsg;
					msg.what = 1;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	/** 返回修改后的学号并关闭页面 */
	final void returnInfo() {
		Intent intent = new Intent();
		intent.putExtra("creditid", creditid);
		setResult(SUCCESS, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_return:
			finish();
			break;
		case R.id.btn_save: {
			// Only network availability is checked; the entered text, even if empty, is sent as it
			// is.
			if (CommonUtils.isNetworkAvailable(mContext)) {
				AlertRollNum();
			} else {
				CommonUtils.showToast(mContext, R.string.net_connect_failed);
			}
			break;
		}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_rollnum_alert);
		mContext = AlertRollNumFinishActivity.this;
		Intent intent = getIntent();
		// These extras must be read before initView, which puts rollNum into the edit field; a
		// missing extra gives null.
		rollNum = intent.getStringExtra("rollNum");
		realname = intent.getStringExtra("realname");
		gender = intent.getStringExtra("gender");

		initView();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 学号修改成功
				CommonUtils.showToast(mContext, (String) msg.obj);
				returnInfo();
				break;
			case 1:// 学号修改失败
				CommonUtils.showToast(mContext, (String) msg.obj);
				// finish() without setResult leaves the caller with RESULT_CANCELED.
				finish();
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
