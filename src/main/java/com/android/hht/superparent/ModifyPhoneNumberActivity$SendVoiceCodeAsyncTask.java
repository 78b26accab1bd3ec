/*
 * Asks the server to send a voice verification code to the entered number for the child account,
 * passing "2" where the SMS request passes "1". The map's success flag decides the follow-up: on
 * "true" the message is toasted, the voice countdown starts and the notice dialog opens; otherwise
 * only the message is shown.
 */
package com.android.hht.superparent;

import android.os.AsyncTask;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 发送语音验证码
 */
class ModifyPhoneNumberActivity$SendVoiceCodeAsyncTask extends
		AsyncTask<Void, Void, HashMap> {
	final ModifyPhoneNumberActivity activity;

	ModifyPhoneNumberActivity$SendVoiceCodeAsyncTask(ModifyPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		CommonUtils.showLoading(activity.mContext);
	}

	@Override
	protected HashMap doInBackground(Void... params) {
		JSONObject json = HttpDao.sendmcode(activity.user_mobile, "edit",
				"2", activity.childUid);
		// A null response gives a null map, so onPostExecute only hides the loading indicator.
		return json != null ? HttpHelper.returnNetResult(json) : null;
	}

	@Override
	protected void onPostExecute(HashMap map) {
		CommonUtils.dismissLoading();
		if (map != null) {
			String success = (String) map.get("success");
			String msg = (String) map.get("message");
			if ("true".equals(success)) {
				CommonUtils.showToast(activity.mContext, msg);
				activity.voiceCountdown.start();
				activity.createVoiceShow();
			} else {
				CommonUtils.showToast(activity.mContext, msg);
			}
		}
	}
}
