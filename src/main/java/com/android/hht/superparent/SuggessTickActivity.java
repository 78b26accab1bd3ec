/*
 * Feedback form: the user types a note and a phone number, the title confirm button checks that
 * both are non-blank, and referInfo posts them with the stored user id on a background thread. The
 * reply returns to the main thread through handler, which toasts the message and closes the screen
 * on success, or only toasts on failure. A text watcher shows how many of 500 characters remain.
 */
package com.android.hht.superparent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
 * 意见反馈
 */
public class SuggessTickActivity extends RootActivity implements
		OnClickListener {
	private EditText et_phone_num, et_suggess;
	String uid;
	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch
	 * views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// what 0 is success: toast then close; msg.obj is expected to be a String.
				CommonUtils.showToast(SuggessTickActivity.this, (String) msg.obj);
				SuggessTickActivity.this.finish();
				break;
			case 1:
				CommonUtils.showToast(SuggessTickActivity.this, (String) msg.obj);
				break;
			default:
				break;
			}
		}

	};

	private void initView() {
		SharedPrefs sp_userid = new SharedPrefs(this, "UserInfo");
		// Empty string when no user is stored; sent as-is with the report.
		uid = sp_userid.getString("user_id", "");
		Button back = (Button) findViewById(R.id.btn_title_back);
		TextView titleName = (TextView) findViewById(R.id.tv_title_name);
		titleName.setText(R.string.suggestion);
		et_suggess = (EditText) findViewById(R.id.et_suggess_content);
		et_phone_num = (EditText) findViewById(R.id.et_suggess_phone_num);
		final TextView textNum = (TextView) findViewById(R.id.note_num);
		TextView subTick = (TextView) findViewById(R.id.tv_title_confirm);
		subTick.setText(R.string.submit);
		subTick.setOnClickListener(this);
		back.setOnClickListener(this);
		et_suggess.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// For example, 480 characters leave 20; at 500 or more the counter reads 0 and a
				// toast shows on each change, while the text itself is not cut here.
				int num = 500 - s.length();
				if(num>0){
				textNum.setText(String.valueOf(num));
				}else{
					textNum.setText("0");
					CommonUtils.showToast(SuggessTickActivity.this,
							R.string.hint_sug_num);
				}
			}
		});
	}

	/**
	 * Both texts are read on the main thread, and the request runs on a new thread. The result
	 * returns through handler as 0 or 1, depending on HttpHelper.returnResult.
	 */
	private void referInfo() {
		final String note = et_suggess.getText().toString();
		final String phones = et_phone_num.getText().toString();
		new Thread() {
			public void run() {
				// The second argument is always "1" for this form.
				JSONObject msg = HttpDao.userreport(uid, "1", note, phones);
				if (HttpHelper.returnResult(msg)) {
					CommonUtils.sendServerMessage(handler, msg, 0);
				} else {
					CommonUtils.sendServerMessage(handler, msg, 1);
				}
			}

		}.start();

	}

	@Override
	public void onClick(View v) {
		String note, phone;
		switch (v.getId()) {
		case R.id.btn_title_back:
			finish();
			break;
		case R.id.tv_title_confirm:
			note = et_suggess.getText().toString();
			phone = et_phone_num.getText().toString();
			// Both fields are required. Submission is refused when CommonUtils.isBlank holds for either one.
			if (CommonUtils.isBlank(note) || CommonUtils.isBlank(phone)) {
				CommonUtils.showToast(SuggessTickActivity.this,
						R.string.empty_point);
			} else {
				referInfo();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggessticket);
		initView();
	}
}
