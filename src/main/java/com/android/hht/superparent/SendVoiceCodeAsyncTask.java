/*
 * Requests a voice verification code for the activity's phone on the thread pool, using the same
 * call as the SMS resend but with "2" as the third argument. doInBackground turns the JSON reply
 * into a map through HttpHelper.returnNetResult, and onPostExecute, on the UI thread, toasts its
 * message. Only a success value of exactly "true" also starts the voice countdown and opens the
 * voice dialog.
 */
package com.android.hht.superparent;

import android.os.AsyncTask;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;

import java.util.HashMap;

import org.json.JSONObject;

@SuppressWarnings("rawtypes")
class SendVoiceCodeAsyncTask extends AsyncTask<Void, Void, HashMap> {

	final AuthCodeActivity activity;

	SendVoiceCodeAsyncTask(AuthCodeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected HashMap doInBackground(Void... params) {

		JSONObject jsonDto = HttpDao.sendmcode(this.activity.phone, "reg", "2", null);
		if (jsonDto != null) {
			return HttpHelper.returnNetResult(jsonDto);
		}
		return null;
	}

	@Override
	protected void onPostExecute(HashMap result) {

		CommonUtils.dismissLoading();
		// A null response yields a null result, so nothing is shown beyond the call to CommonUtils.dismissLoading.
		if (result == null) {
			return;
		}
		String success = (String) result.get("success");
		String message = (String) result.get("message");
		// Comparing from the literal also treats a missing success entry as failure rather than
		// throwing.
		if ("true".equals(success)) {
			CommonUtils.showToast(this.activity.mContext, message);
			this.activity.voiceCountdown.start();
			this.activity.createVoiceShow();
		} else {
			CommonUtils.showToast(this.activity.mContext, message);
		}

	}

	@Override
	protected void onPreExecute() {
		// Paired with CommonUtils.dismissLoading in onPostExecute, matching the CommonUtils.showLoading / CommonUtils.dismissLoading pairing around registration.
		CommonUtils.showLoading(this.activity.mContext);
	}

}
