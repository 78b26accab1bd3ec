/*
 * Runs the voice-code cooldown: while ticking it hides the voice-code row and shows
 * resending_voice with the seconds left (59500 ms gives 59) before R.string.review_voice; on
 * finish it swaps them back.
 */
package com.android.hht.superparent;

import android.os.CountDownTimer;
import android.view.View;

class MyCounts extends CountDownTimer {
	final AuthCodeActivity activity;

	public MyCounts(AuthCodeActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.voice_verification_rl.setVisibility(View.VISIBLE);
		activity.resending_voice.setVisibility(View.GONE);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.voice_verification_rl.setVisibility(View.GONE);
		activity.resending_voice.setVisibility(View.VISIBLE);
		activity.resending_voice.setText((millisUntilFinished / 1000) + activity.getString(R.string.review_voice));
	}

}
