/*
 * Changes the parent's own login password. onClick checks the old password, the new password's
 * length, the confirmation and the network, in that order, and shows a toast at the first failure.
 * It then calls updateUserPassword on a plain thread and posts the outcome to the handler, where 0
 * shows success and closes the screen and 1 shows the server's message.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
 * 修改家长自己的登录密码（账号与安全 → 修改密码）
 */
public class ResultActivity extends RootActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and used by the handler and by the checks for toasts.
	 */
	Context mContext = null;
	private EditText et_old, et_new, et_affirm;
	String uid;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				CommonUtils.showToast(mContext, R.string.updatesuccess);
				finish();
				break;
			case 1:
				CommonUtils.showToast(mContext, (String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_password);
		mContext = this;
		uid = new SharedPrefs(mContext, "UserInfo").getString("user_id", "");
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText(R.string.modifypassword);
		et_old = (EditText) findViewById(R.id.old_password);
		et_new = (EditText) findViewById(R.id.new_password);
		et_affirm = (EditText) findViewById(R.id.affirm_password);
		Button back = (Button) findViewById(R.id.btn_back);
		TextView ok = (TextView) findViewById(R.id.tv_result_confirm);
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_result_confirm:
			// Nothing is trimmed, so spaces count as characters of the password.
			final String oldPassword = et_old.getText().toString();
			final String newPassword = et_new.getText().toString();
			if (TextUtils.isEmpty(oldPassword)) {
				CommonUtils.showToast(mContext, R.string.old_passwrod);
			} else if (CommonUtils.textLength(newPassword) < 6 || CommonUtils.textLength(newPassword) > 16) {
				CommonUtils.showToast(mContext, R.string.validate_password_error);
			} else if (!newPassword.equals(et_affirm.getText().toString())) {
				CommonUtils.showToast(mContext, R.string.new_passwrod_error);
			} else if (!CommonUtils.isNetworkAvailable(mContext)) {
				CommonUtils.showToast(mContext, R.string.nonetwork);
			} else {
				new Thread() {
					public void run() {
						JSONObject json = HttpDao.updateUserPassword(uid, oldPassword, newPassword);
						// The message code is chosen from the result: 0 on success, 1 otherwise.
						CommonUtils.sendServerMessage(handler, json, HttpHelper.returnResult(json) ? 0 : 1);
					}
				}.start();
			}
			break;
		default:
			break;
		}
	}
}
