/*
 * Countdown for the SMS code button: each tick disables the button and shows the whole seconds
 * left, and at the end the button becomes clickable again with resend text and the voice-code
 * option appears.
 */
package com.android.hht.superparent;

import android.os.CountDownTimer;
import android.view.View;

/** 验证码计时器 */
class ModifyPhoneNumberActivity$MyCount extends CountDownTimer {
	final ModifyPhoneNumberActivity activity;

	public ModifyPhoneNumberActivity$MyCount(ModifyPhoneNumberActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.sendCode.setClickable(true);
		activity.sendCode.setText(R.string.again_sendcode);
		activity.voice_verification_rl.setVisibility(View.VISIBLE);

	}

	// 倒计时期间
	@Override
	public void onTick(long millisUntilFinished) {// 参数是剩余时间
		activity.sendCode.setClickable(false);
		// Integer division drops the remainder, so 4500 ms left shows as 4.
		activity.sendCode.setText(millisUntilFinished / 1000
				+ activity.getString(R.string.seconds));
	}
}
