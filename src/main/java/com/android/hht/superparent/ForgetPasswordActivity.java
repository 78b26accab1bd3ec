/*
 * Runs the forgot-password screen: the user requests a code by SMS or voice call, then submits
 * that code with a new password to reset it. Network calls run off the UI thread (plain threads
 * for SMS and reset, an AsyncTask for voice) and report back either through the shared Handler by
 * message code or in onPostExecute. The fields autocode, newPassword and phone_num are set on the
 * UI thread just before a background call reads them. Two 60-second countdown timers control when
 * the send button and the voice-code row can be used.
 */
package com.android.hht.superparent;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgetPasswordActivity extends RootActivity implements
		OnClickListener {
	private EditText et_phone_num;
	private EditText et_validate_code;
	private EditText new_password;
	private EditText affirm;
	Button btn_send;
	String phone_num;
	String autocode;
	String newPassword;
	MyCount smsCountdown;
	Context mContext = null;
	/**
	 * Read once in onCreate from the "child_info" preferences; an empty value makes the reset
	 * request send null in its place.
	 */
	String child_uid;
	RelativeLayout voice_verification_rl;
	TextView resending_voice;
	MyCounts voiceCountdown;
	/**
	 * Assigned only by useDialog, so the R.id.btn branch of onClick relies on a voice dialog
	 * having been shown first.
	 */
	private Dialog dialog;
	private TextView voice_verification_code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		mContext = this;
		SharedPrefs preferencefs = new SharedPrefs(mContext,
				"child_info");
		child_uid = preferencefs.getString("child_id", "");
		initView();
		// Both timers run 60000 ms and tick every 1000 ms; they are built once and restarted by
		// each successful code request.
		smsCountdown = new MyCount(60000, 1000);
		voiceCountdown = new MyCounts(60000, 1000);
	}

	private void initView() {
		Button back = (Button) findViewById(R.id.back_btn);
		TextView title = (TextView) findViewById(R.id.mainmenu_title);
		title.setText(R.string.forgetPassword);
		et_phone_num = (EditText) findViewById(R.id.et_phone_num);
		et_validate_code = (EditText) findViewById(R.id.et_validate_code);
		new_password = (EditText) findViewById(R.id.new_password);
		affirm = (EditText) findViewById(R.id.affirm);
		Button btn_reset_password = (Button) findViewById(R.id.btn_reset_password);
		btn_send = (Button) findViewById(R.id.btn_send);
		voice_verification_rl = (RelativeLayout) findViewById(R.id.voice_verification_rl);
		voice_verification_code = (TextView)findViewById(R.id.voice_verification_code);
		resending_voice = (TextView)findViewById(R.id.resending_voice);
		voice_verification_code.setOnClickListener(this);
		back.setOnClickListener(this);
		btn_reset_password.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			ForgetPasswordActivity.this.finish();
			break;
		case R.id.btn_send:
			final String phone = et_phone_num.getText().toString().trim();
			// Checks run in order: empty field, then mobile-or-email format, then network, with
			// one toast for the first failure.
			if (!TextUtils.isEmpty(phone)) {
				if (CommonUtils.isMobileNumber(phone) || CommonUtils.isEmail(phone)) {
					if (CommonUtils.isNetworkAvailable(mContext)) {
						sendPhoneNumber();
					} else {
						CommonUtils.showToast(mContext,
								R.string.networkisnotnormal);
					}
				} else {
					CommonUtils.showToast(mContext, R.string.nophone_right2);
				}
			} else {
				CommonUtils.showToast(mContext, R.string.no_phone_num);
			}
			break;
		case R.id.btn_reset_password:
			// 点击确定按钮
			affirmPassword();
			break;
		case R.id.voice_verification_code:
			voiceVerification();
			break;
		// This id belongs to the button in the inflated voice dialog, which createVoiceShow wires
		// to this listener.
		case R.id.btn:
			dialog.cancel();
			break;
		}
	}

	// 确认密码
	private void affirmPassword() {
		// Unlike the send-code branch, the phone text here is not trimmed before validation.
		String phoneNum = et_phone_num.getText().toString();
		newPassword = new_password.getText().toString();
		String affirm_password = affirm.getText().toString();
		// autocode and newPassword are kept in fields because the reset thread and the Handler's
		// success case read them later.
		autocode = et_validate_code.getText().toString();
		if (!TextUtils.isEmpty(phoneNum)) {
			if (CommonUtils.isMobileNumber(phoneNum) || CommonUtils.isEmail(phoneNum)) {
				if (!TextUtils.isEmpty(autocode)) {
					if (!TextUtils.isEmpty(newPassword)) {
						// The checks run in order: phone, code, password length, match, network.
						// Only the first failure is reported, and CommonUtils.textLength must give 6 to 16 inclusive.
						if (CommonUtils.textLength(newPassword) < 6
								|| CommonUtils.textLength(newPassword) > 16) {
							CommonUtils.showToast(mContext,
									R.string.correct_pwd_input);
						} else if (newPassword.equals(affirm_password)) {
							if (CommonUtils.isNetworkAvailable(mContext)) {
								alertPassword();
							} else {
								CommonUtils.showToast(mContext,
										R.string.networkisnotnormal);
							}
						} else {
							CommonUtils.showToast(mContext, R.string.getpwddifferent);
						}

					} else {
						CommonUtils.showToast(mContext, R.string.pwdnotnull);
					}

				} else {
					CommonUtils.showToast(mContext,
							R.string.veryfication_code_null);
				}
			} else {
				CommonUtils.showToast(mContext, R.string.nophone_right2);
			}
		} else {
			CommonUtils.showToast(mContext, R.string.no_phone_num);
		}
	}

	// 网络获得修改密码
	private void alertPassword() {
		final String emailOrMobile = et_phone_num.getText().toString();
		new Thread() {
			public void run() {
				JSONObject response;
				// An empty stored child id is sent as null; otherwise the child id goes with the
				// reset request.
				if (TextUtils.isEmpty(child_uid)) {
					response = HttpDao.resetpwd(null, emailOrMobile,
							autocode, newPassword);
				} else {
					response = HttpDao.resetpwd(child_uid, emailOrMobile,
							autocode, newPassword);
				}
				// Success posts code 2 and failure code 3; either way the server message text
				// travels in message.obj for the toast.
				if (HttpHelper.returnResult(response)) {
					String msg = HttpHelper.returnMessage(response);
					Message message = new Message();
					message.what = 2;
					message.obj = msg;
					handler.sendMessage(message);
				} else {
					String msg = HttpHelper.returnMessage(response);
					Message message = new Message();
					message.what = 3;
					message.obj = msg;
					handler.sendMessage(message);
				}
			};
		}.start();

	}

	// 从后台获得验证码
	private void sendPhoneNumber() {
		final String newPhone = et_phone_num.getText().toString();
		new Thread() {
			public void run() {
				// The SMS request passes "1" as its third argument, where the voice request in
				// SendVoiceCodeAsyncTask passes "2".
				JSONObject response = HttpDao.sendmcode(newPhone,
						"find", "1", null);
				if (HttpHelper.returnResult(response)) {
					// The SMS countdown starts only after the server reports success, so a failed
					// request leaves the send button usable.
					smsCountdown.start();
					String msg = HttpHelper.returnMessage(response);
					Message message = new Message();
					message.what = 1;
					message.obj = msg;
					handler.sendMessage(message);
				} else {
					String msg = HttpHelper.returnMessage(response);
					Message message = new Message();
					message.what = 0;
					message.obj = msg;
					handler.sendMessage(message);
				}
			};
		}.start();

	}

	/**
	 * Receives results from the worker threads on the thread that created it, so toasts and finish
	 * run there: codes 0 and 1 come from the SMS request, 2 and 3 from the reset.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			// 获取验证码错误时
			case 0:
				CommonUtils.showToast(mContext, (String) message.obj);
				break;
			// 获取验证码成功
			case 1:
				CommonUtils.showToast(mContext, (String) message.obj);
				break;
			// 重置密码成功时
			case 2:
				CommonUtils.showToast(mContext, (String) message.obj);
				Intent newPass = new Intent();
				newPass.putExtra("newPassword", newPassword);
				// The caller receives result code 600 with the new password under the
				// "newPassword" extra.
				ForgetPasswordActivity.this.setResult(600, newPass);
				finish();
				break;
			// 重置密码错误时
			case 3:
				CommonUtils.showToast(mContext, (String) message.obj);
				break;

			}
		}
	};

	/**
	 * Drives the SMS send button: while running it keeps the button unclickable and shows the
	 * seconds left, and when done it re-enables the button and reveals the voice-code row.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_send.setClickable(true);
			btn_send.setText(R.string.reget);
			voice_verification_rl.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_send.setClickable(false);
			// Integer division drops the fraction, so 59400 ms left shows as "59" followed by the
			// countdown string.
			btn_send.setText(millisUntilFinished / 1000 + getString(R.string.countdown));
		}
	}
	
	
	/**
	 * Drives the voice-code row: while running it hides the row and shows a seconds-left label,
	 * and when done it reverses both.
	 */
	class MyCounts extends CountDownTimer {
		   public MyCounts(long millisInFuture, long countDownInterval) {
		    super(millisInFuture, countDownInterval);
		   }

		   @Override
		   public void onFinish() {
		    voice_verification_rl.setVisibility(View.VISIBLE);
		    resending_voice.setVisibility(View.GONE);
		   }

		   @Override
		   public void onTick(long millisUntilFinished) {
		    voice_verification_rl.setVisibility(View.GONE);
		    resending_voice.setVisibility(View.VISIBLE);
		    resending_voice.setText(millisUntilFinished / 1000 + getString(R.string.countdowns));
		   }
		}
	
	/**
	 * 验证码
	 */
	private void voiceVerification() {
		// Stored in a field because SendVoiceCodeAsyncTask reads phone_num from the background
		// thread.
		phone_num = et_phone_num.getText().toString();
		if (!TextUtils.isEmpty(phone_num)) {
			// CommonUtils.isEmail is tested before CommonUtils.isMobileNumber, so a number that passes both is refused a voice code.
			if (CommonUtils.isEmail(phone_num)) {
				CommonUtils.showToast(mContext, R.string.no_support_phone);
			} else if (CommonUtils.isMobileNumber(phone_num)) {
				sendVoiceCodeTask();
			} else {
				CommonUtils.showToast(mContext, R.string.phone_number_error);
			}
		} else {
			CommonUtils.showToast(mContext, R.string.enter_phone_hint);
		}
	}
	
	/**
	 * 网络获取语音验证码
	 */
	private void sendVoiceCodeTask() {
		if (CommonUtils.isNetworkAvailable(mContext)) {
			SendVoiceCodeAsyncTask sendVoiceCodeAsyncTask = new SendVoiceCodeAsyncTask();
			// Runs on the shared thread pool, so it need not wait behind other AsyncTasks.
			sendVoiceCodeAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
		} else {
			CommonUtils.showToast(mContext, R.string.networkisnotnormal);
		}
	}
	
	/**
	 * Shows the loading indicator before the request and dismisses it afterward; on success it
	 * starts the voice countdown and opens the voice dialog.
	 */
	class SendVoiceCodeAsyncTask extends AsyncTask<Void, Void, HashMap> {

		@Override
		protected HashMap doInBackground(Void... params){
			JSONObject sendMcodeJsonObject = HttpDao.sendmcode(phone_num, "find", "2", null);
			// A null response gives a null result, and onPostExecute then does nothing after
			// CommonUtils.dismissLoading().
			return sendMcodeJsonObject != null ? HttpHelper.returnNetResult(sendMcodeJsonObject) : null;
		}
		@Override
		protected void onPostExecute(HashMap result){
			 CommonUtils.dismissLoading();
			if (result != null) {
				// The map from HttpHelper.returnNetResult is read with "success" and "message"
				// keys; anything other than the string "true" counts as failure and only shows the
				// message.
				final String isSuccess = (String) result.get("success");
				final String msg = (String) result.get("message");
				if ("true".equals(isSuccess)) {
					CommonUtils.showToast(mContext, msg);
					voiceCountdown.start();
					createVoiceShow();
				} else {
					CommonUtils.showToast(mContext, msg);
				}
			}
		}
		
		@Override
		protected void onPreExecute(){
			CommonUtils.showLoading(mContext);
		}
	};
	
	/**
	 * 语音验证对话框
	 */
	final void createVoiceShow() {
		// The dialog's button is routed back to this activity's onClick, where R.id.btn cancels
		// the dialog.
		View view = View.inflate(mContext,
				R.layout.dialog_voice_code, null);
		Button btn = (Button) view.findViewById(R.id.btn);
		btn.setOnClickListener(this);
		useDialog(view);
	}
	
	/**
	 * 语音验证
	 * 
	 * @param view
	 */
	private void useDialog(View view) {
		// Every call builds a new Dialog and replaces the field, so only the most recent one can
		// be cancelled from onClick.
		dialog = new Dialog(ForgetPasswordActivity.this,
				android.R.style.Theme_Dialog);
		// Requests a wrap-content, centred window with a transparent background so only the
		// inflated view's own drawing shows.
		LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.CENTER;
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(view);
		dialog.show();
	}
}
