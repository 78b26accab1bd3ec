/*
 * Drives AuthCodeActivity's resend button: each tick locks it and shows the whole seconds left, so
 * 42500 ms gives 42 before the R.string.miao suffix; on finish it unlocks, reads R.string.resend
 * and reveals the voice-code row.
 */
package com.android.hht.superparent;

import android.os.CountDownTimer;
import android.view.View;

class MyCount extends CountDownTimer {
	final AuthCodeActivity activity;

	public MyCount(AuthCodeActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.btn_result_send.setClickable(true);
		activity.btn_result_send.setText(R.string.resend);
		activity.voice_verification_rl.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.btn_result_send.setClickable(false);
		activity.btn_result_send.setText((millisUntilFinished / 1000) + activity.getString(R.string.miao));
	}

}
