/*
 * Lets the user bind a mobile number by requesting a verification code by SMS or voice call and
 * then checking the typed code with the server. Clicks arrive in onClick, which checks the number
 * field and starts one of three AsyncTasks; each task shows a loading indicator, calls HttpDao in
 * doInBackground and reports a failure message as a toast. The fields user_mobile and user_code
 * are shared state: onClick or voiceVerification copies them from the edit boxes before a task
 * starts, and the tasks read them in doInBackground. Two 60-second timers drive the resend button
 * and the voice-code link, and a successful check hands the number and code back to the caller
 * with result code 300 and closes the screen.
 */
package com.android.hht.superparent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 手机验证码类
 */
public class VerifyPhoneNumberActivity extends RootActivity implements View.OnClickListener{

	private TextView title_view;
	private Button back_btn;
	
	private TextView title_text;
	private TextView voice_verification_code;
	TextView resending_voice;
	
	RelativeLayout voice_verification_rl;
	
	private EditText edittext_phone;//用户输入的手机号
	
	private EditText et_verification_code;
	Button btn_send_verification_code;
	Context mContext = null;
	/**
	 * Started after the server accepts an SMS code request; while it runs the send button shows
	 * the seconds left and cannot be clicked.
	 */
	MyCount smsCountdown;
	/**
	 * Started after a voice code request succeeds; while it runs the voice link is hidden and a
	 * countdown text is shown in its place.
	 */
	MyCounts voiceCountdown;
	/**
	 * Holds the most recently shown voice dialog so that the OK button case in onClick can cancel
	 * it.
	 */
	private Dialog dialog;
	/**
	 * Copied from the edit boxes just before a task starts and read by that task's doInBackground,
	 * so the request uses the values from the click, not later edits.
	 */
	String user_mobile,user_code;
	
	/**
	 * Inflates the voice notice layout, routes its OK button back to this activity's onClick, and
	 * shows it through useDialog; it runs only after the server confirms a voice code request.
	 */
	final void createVoiceShow() {
		View voiceView = View.inflate(mContext, R.layout.voice_verification, null);
		Button btn_ok = (Button) voiceView.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		useDialog(voiceView);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verification_phone);
		mContext = this;
		//初始化界面
		initView();
		//60秒倒计时
		smsCountdown = new MyCount(60000, 1000);
		// Uses the same 60000 ms span and 1000 ms tick as the SMS timer, so both count down in
		// whole seconds.
		voiceCountdown = new MyCounts(60000, 1000);
	}
	private void initView() {
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		title_view = (TextView) findViewById(R.id.title_view);
		title_view.setText(R.string.mobile_bound);
		edittext_phone = (EditText) findViewById(R.id.edittext_phone);
		edittext_phone.setText(user_mobile);
		
		btn_send_verification_code = (Button) findViewById(R.id.btn_send_verification_code);
		btn_send_verification_code.setOnClickListener(this);
		
		et_verification_code = (EditText) findViewById(R.id.et_verification_code);
		
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText(R.string.next_step);
		
		// Nothing in this method makes the voice row visible; the SMS timer's onFinish does that.
		voice_verification_rl = (RelativeLayout) findViewById(R.id.voice_verification_rl);
		voice_verification_code = (TextView) findViewById(R.id.voice_verification_code);
		resending_voice = (TextView) findViewById(R.id.resending_voice);
		
		voice_verification_code.setOnClickListener(this);
		title_text.setOnClickListener(this);
	}
	/**
	 * 发送语音验证码
	 */
	private void sendVoiceCodeTask() {
		// The voice code is requested only when CommonUtils.isNetworkAvailable(mContext) holds. Otherwise a message is shown
		// and no task starts.
		if (CommonUtils.isNetworkAvailable(mContext)) {
			SendVoiceCodeAsyncTask sendVoice = new SendVoiceCodeAsyncTask();
			sendVoice.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			CommonUtils.showToast(mContext, R.string.network_unavailable);
		}
	}
	
	private void useDialog(View voiceView) { 
		// A Theme_Dialog window sized to wrap its content, centred, with a transparent background
		// so that only the inflated layout's own drawing shows.
		dialog = new Dialog(VerifyPhoneNumberActivity.this,android.R.style.Theme_Dialog);
        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        lay.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lay.gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(voiceView); 
        dialog.show(); 
	} 
	
	/**
	 * 语音验证码
	 */
	private void voiceVerification() {
		// Checks the number the same way as the SMS path in onClick: an empty number and a
		// malformed number each get their own toast, and no request is sent.
		user_mobile = edittext_phone.getText().toString();
		if (!TextUtils.isEmpty(user_mobile)) {
			if (CommonUtils.isMobileNumber(user_mobile)) {
				sendVoiceCodeTask();
			} else {
				CommonUtils.showToast(mContext, R.string.mobile_number);
			}
		} else {
			CommonUtils.showToast(mContext, R.string.phone_number);
		}
	}
	@Override
	public void onClick(View v) {
		// Every view wired in this screen, plus the OK button of the voice dialog, shares this
		// listener and is told apart by view id.
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.title_text:
			// The next-step button re-reads both fields and checks them in order: empty number,
			// bad number format, empty code. Each failure shows its own toast and stops there.
			user_mobile = edittext_phone.getText().toString();
			user_code = et_verification_code.getText().toString();
			if (!TextUtils.isEmpty(user_mobile)) {
				if (CommonUtils.isMobileNumber(user_mobile)) {
					if (TextUtils.isEmpty(user_code)) {
						CommonUtils.showToast(getApplicationContext(), getString(R.string.verification_code));
					} else {
						// Reached only when the number is non-empty, passes CommonUtils.isMobileNumber, and a code was
						// entered.
						new ConfirmCheckAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				} else {
					CommonUtils.showToast(getApplicationContext(), getString(R.string.mobile_number));
				}
			} else{
				CommonUtils.showToast(mContext, R.string.phone_number);
			}
			break;
		case R.id.btn_send_verification_code:
			// Requesting an SMS code needs only the number, so the code field is not read here.
			user_mobile = edittext_phone.getText().toString();
			if (!TextUtils.isEmpty(user_mobile)) {
				if (CommonUtils.isMobileNumber(user_mobile)) {
					new VerificationCodeAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else{
					CommonUtils.showToast(getApplicationContext(), getString(R.string.mobile_number));
				}
			} else {
				CommonUtils.showToast(mContext, R.string.phone_number);
			}
			break;
		case R.id.voice_verification_code:
			voiceVerification();
			break;
		case R.id.btn_ok:
			// The OK button is wired only inside the voice dialog, and createVoiceShow sets dialog
			// before showing it, so dialog is set by the time this runs.
			dialog.cancel();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 短信验证码倒计时
	 */
	class MyCount extends CountDownTimer {     

		public MyCount(long millisInFuture, long countDownInterval) {                     
			super(millisInFuture, countDownInterval);        
			}       
		@Override     
		public void onFinish() {      
			// When the SMS countdown ends, the button becomes clickable again with resend text,
			// and the voice-code option is shown as another way to get a code.
			btn_send_verification_code.setClickable(true); 
			btn_send_verification_code.setText(R.string.resending_the_verification_code);    
			voice_verification_rl.setVisibility(View.VISIBLE);
		}       
		@Override      
		public void onTick(long millisUntilFinished) {
			btn_send_verification_code.setClickable(false); 
			// Integer division drops the fraction: 42700 ms left shows as 42 followed by the
			// seconds string.
			btn_send_verification_code.setText(millisUntilFinished / 1000 + getString(R.string.seconds)); 
			
		} 
	}
	
	/**
	 * 语音验证码倒计时
	 */
	class MyCounts extends CountDownTimer {     

		public MyCounts(long millisInFuture, long countDownInterval) {                     
			super(millisInFuture, countDownInterval);        
			}       
		@Override     
		public void onFinish() {  
			// At the end the voice link comes back and the countdown text is hidden, so another
			// voice request can be made.
			voice_verification_rl.setVisibility(View.VISIBLE);
			resending_voice.setVisibility(View.GONE);
		}       
		@Override      
		public void onTick(long millisUntilFinished) {  
			voice_verification_rl.setVisibility(View.GONE);
			resending_voice.setVisibility(View.VISIBLE);
			resending_voice.setText(millisUntilFinished / 1000 + getString(R.string.after_60s)); 
		}   
	}
	
	/**
	 * 发送短信验证码
	 */
	class VerificationCodeAsyncTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			CommonUtils.showLoading(mContext);
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String errorMessage = null;
			// The SMS task passes "1" as the third argument where the voice task passes "2"; the
			// "reg" mode string is also used by the check call.
			JSONObject json = HttpDao.sendmcode(user_mobile,"reg","1",null);
			// The countdown starts only when HttpHelper.returnResult(json) accepts the reply. Success returns null, so
			// no message is shown.
			if(HttpHelper.returnResult(json)) {
				smsCountdown.start();
			} else {
				errorMessage = HttpHelper.returnMessage(json);
			}
			return errorMessage;
		}
		
		@Override
		protected void onPostExecute(String result) {
			CommonUtils.dismissLoading();
			// A null result skips the toast, and only the loading indicator is dismissed.
			if(result != null) {
				CommonUtils.showToast(mContext, result);
			}
		}
	}
	
	/**
	 * 验证短信后校验
	 */
	class ConfirmCheckAsyncTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			CommonUtils.showLoading(mContext);
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String errorMessage = null;
			// Checks the typed code against the number, using the same "reg" mode that was used
			// when the code was requested.
			JSONObject json = HttpDao.checkmobilecode(user_mobile,user_code,"reg");
			if(HttpHelper.returnResult(json)) {
				Intent intent = new Intent();
				intent.putExtra("user_mobile", user_mobile);
				intent.putExtra("user_code", user_code);
				// The caller gets the number and code under these extra keys with result code 300,
				// and this screen closes. On failure the server message becomes the toast instead.
				setResult(300, intent);
				finish();
			} else {
				errorMessage = HttpHelper.returnMessage(json);
			}
			return errorMessage;
		}
		
		@Override
		protected void onPostExecute(String result) {
			CommonUtils.dismissLoading();
			if(result != null) {
				CommonUtils.showToast(mContext, result);
			}
		}
		
	}
	
	/**
	 * 发送语音验证码
	 */
	class SendVoiceCodeAsyncTask extends AsyncTask<Void, Void, HashMap>{
		@Override
		protected void onPreExecute() {
			CommonUtils.showLoading(mContext);
		}

		@Override
		protected HashMap doInBackground(Void... params) {
			HashMap hashmap = null;
			// Unlike the SMS task, this one turns the reply into a map here, and success is judged
			// in onPostExecute on the main thread.
			JSONObject json = HttpDao.sendmcode(user_mobile,"reg","2",null);
			// With no JSON reply the map stays null, and onPostExecute then only dismisses the
			// loading indicator.
			if(json != null) {
				hashmap = HttpHelper.returnNetResult(json);
			} 
			return hashmap;
		}

		@Override
		protected void onPostExecute(HashMap result) {
			CommonUtils.dismissLoading();
			if(result != null) {
				String success = (String) result.get("success");
				String message = (String) result.get("message");
				// Only the exact string "true" under "success" counts as success. The server
				// message is shown as a toast in both branches, and on success the voice timer
				// also starts and the notice dialog opens.
				if("true".equals(success)) {
					CommonUtils.showToast(mContext, message);
					voiceCountdown.start();
					createVoiceShow();
				}else{
					CommonUtils.showToast(mContext, message);
				}
			}
		
		}
		
	}
}
