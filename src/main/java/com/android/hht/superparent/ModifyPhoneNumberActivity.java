/*
 * Screen for changing the phone number bound to a child account. onCreate reads the current number
 * and child uid, fills the form and builds two 60-second countdowns. Each click checks the typed
 * number (empty first, then format) before starting a background task that requests an SMS code,
 * requests a voice code or submits number and code. The tasks read the package-visible fields
 * user_mobile, user_code, childUid and mContext, so the click handlers store the typed values
 * there right before each task starts.
 */
package com.android.hht.superparent;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

/**
 * 修改已绑定的手机号界面
 */
public class ModifyPhoneNumberActivity extends RootActivity implements
		View.OnClickListener {
	private Button back_btn;

	private EditText edittext_phone;
	private EditText et_verification_code;
	/**
	 * Package-visible so the SMS countdown can disable it and change its label.
	 */
	Button sendCode;

	/**
	 * Taken from the "chUid" intent extra and sent with every server request.
	 */
	String childUid;
	/** 语音验证 */
	RelativeLayout voice_verification_rl;
	/** 语音验证码按钮 */
	private TextView voice_verification_code;
	TextView resending_voice;
	/**
	 * Both timers are built once in onCreate and started by the tasks after a successful request.
	 */
	ModifyPhoneNumberActivity$MyCount smsCountdown;
	ModifyPhoneNumberActivity$MyCounts voiceCountdown;

	/**
	 * Copied from the inputs in the click handlers; the tasks read these fields, not the views.
	 */
	String user_mobile;
	String user_code;

	/**
	 * Holds the latest voice notice dialog so the submit_code click can cancel it.
	 */
	private Dialog dialog;

	/**
	 * Assigned in onCreate; the tasks use it for the loading indicator and toasts.
	 */
	Context mContext = null;

	/**
	 * 语音验证
	 */
	final void createVoiceShow() {
		View view = View.inflate(mContext, R.layout.verification_code_dialog,
				null);
		Button dialogOk = (Button) view.findViewById(R.id.submit_code);
		// The dialog's confirm button routes to onClick, whose submit_code case closes the dialog.
		dialogOk.setOnClickListener(ModifyPhoneNumberActivity.this);
		useDialog(view);
	}


	/**
	 * 初始化
	 */
	private void initView() {		
		// 后退按钮
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);

		// 标题
		TextView title = (TextView) findViewById(R.id.home_title);
		title.setText(R.string.modifybindphone);

		// 显示手机号信息
		TextView tv_bindphone = (TextView) findViewById(R.id.tv_bindphone);
		tv_bindphone.setVisibility(View.VISIBLE);
		// The label and the input both start with the number stored in "child_info", so the user
		// edits the current one.
		tv_bindphone.setText(String.format(
				getResources().getString(R.string.bindymailbox), userMobile));

		// 手机号输入框
		edittext_phone = (EditText) findViewById(R.id.edittext_phone);
		// 手机号码
		edittext_phone.setText(userMobile);

		// 发送验证码
		sendCode = (Button) findViewById(R.id.sendcode);
		sendCode.setOnClickListener(this);


		// 验证码
		et_verification_code = (EditText) findViewById(R.id.registered_verification_code);

		// 确定提交
		TextView tijiao = (TextView) findViewById(R.id.tj_btn);
		tijiao.setVisibility(View.VISIBLE);
		tijiao.setText(R.string.confirmchanges);
		// 语音验证码
		voice_verification_rl = (RelativeLayout) findViewById(R.id.voice_verification_onclick);
		voice_verification_code = (TextView) findViewById(R.id.tv_voice_verification_code);
		resending_voice = (TextView) findViewById(R.id.tv_resending_voice);
		voice_verification_code.setOnClickListener(this);
		tijiao.setOnClickListener(this);

	};

	/**
	 * 保存基本信息
	 */
	final void saveChildInfo() {
		// The new number is stored under key "ph" in the "Phone" preferences.
		SharedPrefs pf = new SharedPrefs(getApplicationContext(), "Phone");
		pf.putString("ph", user_mobile);
		pf.commit();
	}

	/**
	 * 语音验证
	 */
	private void sendVoiceCodeTask() {
		// Connectivity is checked first; offline, no task starts and a toast explains why.
		if (CommonUtils.isNetworkAvailable(mContext)) {
			new ModifyPhoneNumberActivity$SendVoiceCodeAsyncTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			CommonUtils.showToast(mContext, R.string.msg_1);
		}
	}

	/**
	 * 弹出对话框
	 * 
	 * @param view
	 *            传入对话框中的视图
	 */
	private void useDialog(final View view) {
		// A new dialog is built on each call and the field keeps only the newest one.
		dialog = new Dialog(this, android.R.style.Theme_Dialog);
		android.view.WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		// Wrap-content size, centered, with a transparent window background so only the inflated
		// layout shows.
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 语音验证码
	 */
	private void voiceVerification() {
		user_mobile = edittext_phone.getText().toString();
		// Emptiness is checked before format, so each case gets its own toast.
		if (!TextUtils.isEmpty(user_mobile)) {
			if (CommonUtils.isMobileNumber(user_mobile)) {
				sendVoiceCodeTask();
			} else {
				CommonUtils.showToast(mContext, R.string.mobile_format_error);
			}
		} else {
			CommonUtils.showToast(mContext, R.string.telephone_empty);
		}
	};

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back_btn: {
			finish();
			break;
		}
		case R.id.sendcode: {
			// Stored before the task starts because the task reads user_mobile, not the input.
			user_mobile = edittext_phone.getText().toString();
			if (!TextUtils.isEmpty(user_mobile)) {
				if (CommonUtils.isMobileNumber(user_mobile)) {
					// 根据输入的手机号码获取验证码
					new ModifyPhoneNumberActivity$VerificationCodeAsyncTask(this)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					CommonUtils.showToast(getApplicationContext(),
							getString(R.string.mobile_format_error));
				}
			} else {
				CommonUtils.showToast(mContext, R.string.telephone_empty);
			}
			break;
		}
		// 提交
		case R.id.tj_btn: {
			// Checks run in order: number present, number format, code present; the submit task
			// starts only when all pass.
			user_mobile = edittext_phone.getText().toString();
			user_code = et_verification_code.getText().toString();
			if (!TextUtils.isEmpty(user_mobile)) {
				if (CommonUtils.isMobileNumber(user_mobile)) {
					if (!TextUtils.isEmpty(user_code)) {
						// 提交信息
						new ModifyPhoneNumberActivity$ConfirmChangesAsyncTask(this)
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						CommonUtils.showToast(getApplicationContext(),
								getString(R.string.verification_code_error));
					}
				} else {
					CommonUtils.showToast(getApplicationContext(),
							getString(R.string.mobile_format_error));
				}
			} else {
				CommonUtils.showToast(mContext, R.string.telephone_empty);
			}
			break;
		}
		// 语音验证弹窗的确定按钮
		case R.id.submit_code: {
			// dialog is set only by useDialog, and this button exists only in that dialog's
			// layout.
			dialog.cancel();
			break;
		}
		// 语音验证
		case R.id.tv_voice_verification_code: {
			voiceVerification();
			break;
		}
		}
	}

	/**
	 * 创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(R.layout.activity_modifybindphone);
		mContext = this;
		SharedPrefs pf = new SharedPrefs(mContext, "child_info");
		// Missing entries fall back to an empty string.
		userMobile = pf.getString("user_mobile", "");
		SharedPrefs uf = new SharedPrefs(mContext, "UserInfo");
		uid = uf.getString("user_id", "");
		childUid = getIntent().getStringExtra("chUid");

		initView();

		// 60000 ms total with 1000 ms ticks gives about one label update per second for a minute.
		smsCountdown = new ModifyPhoneNumberActivity$MyCount(this, 60000, 1000);
		voiceCountdown = new ModifyPhoneNumberActivity$MyCounts(this, 60000, 1000);
	}

	private String uid, userMobile;
}
