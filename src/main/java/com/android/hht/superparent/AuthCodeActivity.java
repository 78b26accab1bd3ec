/*
 * Collects the verification code for a registration whose phone, password and real name arrive as
 * intent extras, then completes that registration over the network. On creation a 60-second SMS
 * countdown starts at once, so the resend button is locked at first; when it ends the button
 * unlocks and the voice-code option appears. Code resends run on a plain thread, voice requests on
 * SendVoiceCodeAsyncTask, and the final registration on a worker thread whose outcome returns
 * through handler. Only what 1 from handler opens LoginActivity and closes this screen; what 0
 * just shows the message.
 */
package com.android.hht.superparent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCodeActivity extends RootActivity implements View.OnClickListener {

	/**
	 * These fields are package-visible because MyCount, MyCounts and SendVoiceCodeAsyncTask read
	 * and drive them directly.
	 */
	Context mContext = null;
	private TextView voice_verification_code;
	private EditText et_auth_num;
	TextView resending_voice;
	Button btn_result_send;

	/**
	 * phone, password and realName are set in initeView from the intent; authcode is set only when
	 * the next-step button is pressed, before finishRegister reads it.
	 */
	String phone;
	String password;
	String realName;
	String authcode;
	RelativeLayout voice_verification_rl;
	private Dialog dialog;
	/**
	 * Both timers are built in onCreate, before any click can run resultSend or
	 * SendVoiceCodeAsyncTask, which call start on them.
	 */
	MyCount smsCountdown;
	MyCounts voiceCountdown;
	/**
	 * Created while the activity is constructed, so it handles messages on the main thread; both
	 * known codes first dismiss the loading indicator and toast msg.obj as a String, and any other
	 * code is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				CommonUtils.dismissLoading();
				CommonUtils.showToast(mContext, (String) msg.obj);
				break;
			case 1:
				CommonUtils.dismissLoading();
				CommonUtils.showToast(mContext, (String) msg.obj);
				com.umeng.analytics.MobclickAgent.onEvent(mContext, "newly_added", "新增用户");// 添加友盟统计统计功能
				// After a successful registration the login screen opens and finish removes this
				// screen from the back stack.
				Intent i = new Intent(mContext, LoginActivity.class);
				startActivity(i);
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_authcode);
		mContext = this;
		initeView();
		smsCountdown = new MyCount(this, 60000, 1000);
		smsCountdown.start();
		// Only built here; SendVoiceCodeAsyncTask starts it once a voice request succeeds.
		voiceCountdown = new MyCounts(this, 60000, 1000);
	}

	/**
	 * 创建dialog
	 * */
	final void createVoiceShow() {
		// The dialog's cancel button is routed to onClick, whose voice_cancel_btn case cancels the
		// dialog stored by useDialog.
		View view = View.inflate(mContext, R.layout.voice_verification_show_dialog, null);
		Button cancel_btn = (Button) view.findViewById(R.id.voice_cancel_btn);
		cancel_btn.setOnClickListener(this);
		useDialog(view);
	}

	private void finishRegister() {
		new Thread() {
			public void run() {
				try {
					// Runs off the main thread, so the result reaches the UI only through handler.
					// It is posted as what 1 when HttpHelper.returnResult accepts the response and as what 0
					// otherwise. An exception posts what 0 with a request-failed message.
					JSONObject response = HttpDao.registerNewUser(phone, password, "3", realName, authcode);
					if (HttpHelper.returnResult(response)) {
						CommonUtils.sendServerMessage(handler, response, 1);
					} else {
						CommonUtils.sendServerMessage(handler, response, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(0, getString(R.string.plae_tip_net_requestno)));
				}
			};
		}.start();
	}

	private void initeView() {
		TextView title = (TextView) findViewById(R.id.tv_centre);
		Button btn_back = (Button) findViewById(R.id.iv_return);
		et_auth_num = (EditText) findViewById(R.id.et_auth_num);
		TextView tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
		Button btn_nex_step = (Button) findViewById(R.id.btn_nex_step);
		btn_result_send = (Button) findViewById(R.id.btn_result_send);
		title.setText(R.string.authcode);
		Intent intent = getIntent();
		// Each extra is cast to String; a missing extra leaves the field null.
		phone = (String) intent.getSerializableExtra("username");
		password = (String) intent.getSerializableExtra("password");
		realName = (String) intent.getSerializableExtra("realName");
		tv_phone_num.setText(phone);
		// 获取语音验证数据
		voice_verification_rl = (RelativeLayout) findViewById(R.id.voice_verification_rl);
		voice_verification_code = (TextView) findViewById(R.id.voice_verification_code);
		resending_voice = (TextView) findViewById(R.id.resending_voice);
		voice_verification_code.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_nex_step.setOnClickListener(this);
		btn_result_send.setOnClickListener(this);
	}

	private void resultSend() {
		new Thread() {
			public void run() {
				try {
					// Same request as the voice code except for the third argument; success
					// restarts the SMS countdown, and failure posts the server message as what 0
					// after a one-second pause.
					JSONObject jsonDto = HttpDao.sendmcode(phone, "reg", "1", null);
					if (HttpHelper.returnResult(jsonDto)) {
						smsCountdown.start();
					} else {
						Thread.sleep(1000);
						CommonUtils.sendServerMessage(handler, jsonDto, 0);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	// 获取语音验证
	private void sendVoiceCodeTask() {
		// When CommonUtils.isNetworkAvailable(mContext) fails, only a network-error message is shown and no request is sent.
		if (CommonUtils.isNetworkAvailable(mContext)) {
			new SendVoiceCodeAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			CommonUtils.showToast(mContext, R.string.network_error);
		}
	}

	// 显示对话框
	private void useDialog(View layoutResID) {
		// Keeps the new dialog in the dialog field, replacing any earlier reference, so
		// voice_cancel_btn cancels the most recent one.
		dialog = new Dialog(this, android.R.style.Theme_Dialog);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(layoutResID);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.voice_verification_code: // 获取语音验证
			sendVoiceCodeTask();
			break;
		case R.id.voice_cancel_btn: // 取消语音验证
			dialog.cancel();
			break;
		case R.id.iv_return:
			finish();
			break;
		case R.id.btn_result_send:
			// Each network action checks connectivity first and only shows R.string.network_error
			// when it is missing.
			if (CommonUtils.isNetworkAvailable(mContext)) {
				resultSend();
			} else {
				CommonUtils.showToast(mContext, R.string.network_error);
			}
			break;
		case R.id.btn_nex_step:
			authcode = et_auth_num.getText().toString();
			// An empty code shows R.string.zcyc and sends nothing; otherwise the loading indicator
			// shown here stays up until handler dismisses it.
			if (!TextUtils.isEmpty(authcode)) {
				if (CommonUtils.isNetworkAvailable(mContext)) {
					CommonUtils.showLoading(mContext);
					finishRegister();
				} else {
					CommonUtils.showToast(mContext, R.string.network_error);
				}
			} else {
				CommonUtils.showToast(mContext, R.string.zcyc);
			}
			break;
		default:
			break;
		}

	}
}
