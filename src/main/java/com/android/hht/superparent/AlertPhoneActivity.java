/*
 * Lets the signed-in user rebind their account to a new mobile number: they request an SMS or
 * voice code for the typed number, then submit the number with the code. Network calls run on
 * plain threads or an AsyncTask and report back through the handler with what codes 0 to 3. On a
 * successful bind (3), the number is saved as "user_mobile" in the "UserInfo" prefs, and
 * BandPhoneActivity is started with it before this screen closes. Two 60-second countdowns control
 * resending: the SMS one drives the send button's text, and the voice one hides the voice-code row
 * while it runs.
 */
package com.android.hht.superparent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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

/**
 * 修改手机号界面
 * 
 * */
public class AlertPhoneActivity extends RootActivity implements OnClickListener {
	/**
	 * Assigned in onCreate before initView, which needs it to open the "UserInfo" prefs.
	 */
	Context mContext = null;
	EditText et_phone_num;
	EditText et_validate_code;
	RelativeLayout voice_verification_rl;
	private TextView voice_verification_code;
	TextView resending_voice;
	/**
	 * Started only after the server confirms the SMS request; when it finishes, it re-enables the
	 * send button and reveals the voice-code row.
	 */
	MyCount smsCountdown;
	MyCounts voiceCountdown;
	Button btn_send;
	private Dialog dialog;
	/**
	 * Written by sendAutoCode's thread and by voiceVerification; handler case 3 stores whatever
	 * value it holds at that moment.
	 */
	String phone_num;
	String uid;
	String newPhone;
	/**
	 * Read from the "mobile" intent extra in onCreate before initView formats it into the prompt
	 * text.
	 */
	private String mobile;

	/**
	 * 创建语音验证码
	 */
	final void createVoiceShow() {
		View view = View.inflate(mContext, R.layout.verification_voice_show,
				null);
		Button btn_confirm = (Button) view.findViewById(R.id.bt_putong_queding);
		btn_confirm.setOnClickListener(this);
		useDialog(view);
	}

	/** 初始化控件 */
	private void initView() {
		SharedPrefs sp_sys = new SharedPrefs(mContext, "UserInfo");
		// An empty string results when no user_id is stored, and that value is then sent as-is in
		// every request.
		uid = sp_sys.getString("user_id", "");
		Button return_img_btn = (Button) findViewById(R.id.title_bar_btn_return);
		TextView tv_title = (TextView) findViewById(R.id.title_bar_title_name);
		tv_title.setText(R.string.change_phone);
		((TextView) findViewById(R.id.tv_register_prompt))
				.setText(String.format(getResources().getString(
						R.string.send_code_prompt), mobile));
		et_phone_num = (EditText) findViewById(R.id.login_et_phone);
		et_validate_code = (EditText) findViewById(R.id.et_validate_code);
		TextView ok_text_btn = (TextView) findViewById(R.id.btn_save);
		ok_text_btn.setText(R.string.ok);
		btn_send = (Button) findViewById(R.id.register_btn_auto);
		voice_verification_rl = (RelativeLayout) findViewById(R.id.voice_verification_rl);
		voice_verification_code = (TextView) findViewById(R.id.voice_verification_code);
		resending_voice = (TextView) findViewById(R.id.resending_voice);
		voice_verification_code.setOnClickListener(this);
		ok_text_btn.setOnClickListener(this);
		return_img_btn.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	/**
	 * 提交验证码，绑定新手机号
	 */
	private void sendAutoCode() {
		// A successful bind goes to the handler as what 3 and any other result as 2; an exception
		// is only printed, so no message is sent and the screen stays unchanged.
		new Thread() {
			public void run() {
				try {
					phone_num = et_phone_num.getText().toString();
					String autoCode = et_validate_code.getText().toString();
					JSONObject jsonObj = HttpDao.reBindmobile(uid, phone_num,
							autoCode);
					if (HttpHelper.returnResult(jsonObj)) {
						CommonUtils.sendServerMessage(handler, jsonObj, 3);
					} else {
						CommonUtils.sendServerMessage(handler, jsonObj, 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * 发送手机号
	 */
	private void sendPhoneNumber() {
		// The number is captured on the calling thread before the request starts.
		newPhone = et_phone_num.getText().toString();
		new Thread() {
			public void run() {
				// This is the same request the voice task sends, except that the third argument is
				// "1" rather than "2".
				JSONObject jsonObject = HttpDao.sendmcode(newPhone, "edit", "1",
						uid);
				if (HttpHelper.returnResult(jsonObject)) {
					// The countdown starts only when the server reports success, so a failed send
					// leaves the button clickable.
					smsCountdown.start();
					CommonUtils.sendServerMessage(handler, jsonObject, 1);
				} else {
					CommonUtils.sendServerMessage(handler, jsonObject, 0);
				}
			}
		}.start();
	}

	/**
	 * 向服务器发送语音验证码请求
	 */
	private void sendVoiceCodeTask() {
		if (CommonUtils.isNetworkAvailable(mContext)) {
			// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
			// queuing behind them.
			new SendVoiceCodeAsyncTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
		} else {
			CommonUtils.showToast(mContext, R.string.net_connect_failed);
		}
	}

	/** 以对话框的形式显示页面 */
	private void useDialog(View v) {
		// Each call replaces the dialog field, so bt_putong_queding always cancels the most
		// recently shown dialog.
		dialog = new Dialog(this, android.R.style.Theme_Dialog);
		LayoutParams params = dialog.getWindow().getAttributes();
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(v);
		dialog.show();
	}

	/**
	 * 语音验证码处理
	 */
	private void voiceVerification() {
		phone_num = et_phone_num.getText().toString();
		// The voice code is requested only after the number passes both the empty check and the
		// format check.
		if (!TextUtils.isEmpty(phone_num)) {
			if (CommonUtils.isMobileNumber(phone_num)) {
				sendVoiceCodeTask();
			} else {
				CommonUtils.showToast(mContext, R.string.confirm_telphone_error);
			}
		} else {
			CommonUtils.showToast(mContext, R.string.telphone_cannot_null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_return:
			finish();
			break;
		case R.id.btn_save: {
			String phone = et_phone_num.getText().toString();
			String autoCode = et_validate_code.getText().toString();
			// The checks run in order: empty number, number format, empty code, blank code or
			// number, then network; the first one that fails shows its toast and stops.
			if (!TextUtils.isEmpty(phone)) {
				if (CommonUtils.isMobileNumber(phone)) {
					if (!TextUtils.isEmpty(autoCode)) {
						if (!CommonUtils.isBlank(autoCode) && !CommonUtils.isBlank(phone)) {
							if (CommonUtils.isNetworkAvailable(mContext)) {
								sendAutoCode();
							} else {
								CommonUtils.showToast(mContext, R.string.net_connect_failed);
							}
						} else {
							CommonUtils.showToast(mContext, R.string.str_sameTelAndCode);
						}
					} else {
						CommonUtils.showToast(mContext, R.string.autocode_not_null);
					}
				} else {
					CommonUtils.showToast(mContext, R.string.confirm_telphone_error);
				}
			} else {
				CommonUtils.showToast(mContext, R.string.telphone_cannot_null);
			}
			break;
		}
		case R.id.register_btn_auto: {
			// Sending a code checks only that the number is non-empty and that the network is up,
			// not the number's format.
			if (!TextUtils.isEmpty(et_phone_num.getText().toString())) {
				if (CommonUtils.isNetworkAvailable(mContext)) {
					sendPhoneNumber();
				} else {
					CommonUtils.showToast(mContext, R.string.net_connect_failed);
				}
			} else {
				CommonUtils.showToast(mContext, R.string.telphone_cannot_null);
			}
			break;
		}
		case R.id.voice_verification_code:
			voiceVerification();
			break;
		case R.id.bt_putong_queding:
			dialog.cancel();
			break;
		default:
			break;
		}

	}

	/**
	 * 自定义定时器，继承android中的CountDownTimer类
	 */
	class MyCount extends CountDownTimer {

		/**
		 * Constructed in onCreate as (60000, 1000), giving about sixty ticks one second apart.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_send.setClickable(true);
			voice_verification_rl.setVisibility(View.VISIBLE);
			btn_send.setText(R.string.re_send_autocode);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			btn_send.setClickable(false);
			// Integer division truncates, so 59400 ms left shows as 59 followed by the "second"
			// string.
			btn_send.setText(millisUntilFinished / 1000 + getString(R.string.second));
		}
	}

	/**
	 * 自定义定时器，继承android中的CountDownTimer类
	 */
	class MyCounts extends CountDownTimer {

		public MyCounts(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			voice_verification_rl.setVisibility(View.VISIBLE);
			resending_voice.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			// Each tick hides the voice-code row and shows the resend countdown, so the voice code
			// cannot be requested again while it runs.
			voice_verification_rl.setVisibility(View.GONE);
			resending_voice.setVisibility(View.VISIBLE);
			resending_voice
					.setText(millisUntilFinished
							/ 1000
							+ getString(R.string.voice_verification_code_resending));
		}
	}

	/**
	 * 处理服务器返回结果
	 */

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cases 0 to 2 only show msg.obj as a toast; only case 3 changes any state.
			switch (msg.what) {
			case 3:// 新手机号绑定成功
				CommonUtils.showToast(mContext, (String)msg.obj);
				SharedPrefs sps = new SharedPrefs(mContext, "UserInfo");
				// The saved number is phone_num, which sendAutoCode set from the field when the
				// bind request was made.
				sps.putString("user_mobile", phone_num);
				sps.commit();
				Intent mIntent = new Intent(mContext, BandPhoneActivity.class);
				mIntent.putExtra("newNumber", phone_num);
				startActivity(mIntent);
				finish();
				break;
			case 2:// 新手机号绑定失败
				CommonUtils.showToast(mContext, (String)msg.obj);
				break;
			case 1:// 验证码发送成功
				CommonUtils.showToast(mContext, (String)msg.obj);
				break;
			case 0:// 验证码发送失败
				CommonUtils.showToast(mContext, (String)msg.obj);
				break;

			default:
				break;
			}
		};
	};

	/** 请求语音验证码 */
	class SendVoiceCodeAsyncTask extends AsyncTask<Void, Void, HashMap> {

		@Override
		protected void onPreExecute() {
			CommonUtils.showLoading(mContext);
		}

		@Override
		protected HashMap doInBackground(Void... params) {
			// Uses the phone_num that voiceVerification validated just before starting this task.
			JSONObject info = HttpDao.sendmcode(phone_num, "edit", "2", uid);
			// With no response, a null result is returned, and onPostExecute then only dismisses
			// the loading indicator.
			if (info != null) {
				return HttpHelper.returnNetResult(info);
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(HashMap result) {
			CommonUtils.dismissLoading();
			if (result != null) {
				String success = (String) result.get("success");

				// The success flag is compared as the string "true", so a missing flag counts as
				// failure.
				if ("true".equals(success)) {
					CommonUtils.showToast(mContext, (String) result.get("message"));
					// The voice countdown and the confirmation dialog start only on success;
					// failure shows just the server message.
					voiceCountdown.start();
					createVoiceShow();

				} else {
					CommonUtils.showToast(mContext, (String) result.get("message"));
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_num);
		mContext = AlertPhoneActivity.this;
		mobile = getIntent().getStringExtra("mobile");
		initView();
		smsCountdown = new MyCount(60000, 1000);
		voiceCountdown = new MyCounts(60000, 1000);
	}
}
