/*
 * Countdown after a voice code request: while it runs, the voice-code option is hidden and a label
 * shows the seconds left before another call can be requested; when it ends, the option returns
 * and the label is hidden.
 */
package com.android.hht.superparent;

import android.os.CountDownTimer;
import android.view.View;

/** 语音验证计时器 */
class ModifyPhoneNumberActivity$MyCounts extends CountDownTimer {
	final ModifyPhoneNumberActivity activity;

	public ModifyPhoneNumberActivity$MyCounts(ModifyPhoneNumberActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.voice_verification_rl.setVisibility(View.VISIBLE);
		activity.resending_voice.setVisibility(View.GONE);
	}

	// 倒计时期间
	@Override
	public void onTick(long millisUntilFinished) {// 参数是剩余时间
		// Visibility is set again on every tick, so the option stays hidden for the whole
		// countdown.
		activity.voice_verification_rl.setVisibility(View.GONE);
		activity.resending_voice.setVisibility(View.VISIBLE);
		activity.resending_voice.setText(millisUntilFinished / 1000
				+ activity.getString(R.string.retyped_later));
	}
}
