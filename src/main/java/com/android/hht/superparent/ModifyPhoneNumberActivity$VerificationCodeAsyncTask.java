/*
 * Requests an SMS verification code (type "1") for the entered number on a background thread; on
 * success it starts the SMS countdown, otherwise it returns the server message for onPostExecute
 * to toast once the loading indicator is hidden.
 */
package com.android.hht.superparent;

import android.os.AsyncTask;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;

import org.json.JSONObject;

/**
 * 根据手机号获取验证码
 */
class ModifyPhoneNumberActivity$VerificationCodeAsyncTask extends
		AsyncTask<Void, Void, String> {
	final ModifyPhoneNumberActivity activity;

	ModifyPhoneNumberActivity$VerificationCodeAsyncTask(ModifyPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		CommonUtils.showLoading(activity.mContext);
	}

	@Override
	protected String doInBackground(Void... params) {
		String msg = null;
		JSONObject json = HttpDao.sendmcode(activity.user_mobile, "edit",
				"1", activity.childUid);

		if (HttpHelper.returnResult(json)) {
			activity.smsCountdown.start();
		} else {
			msg = HttpHelper.returnMessage(json);
		}

		// A null result leaves the screen without a toast.
		return msg;
	}

	@Override
	protected void onPostExecute(String result) {
		CommonUtils.dismissLoading();
		if (result != null) {
			CommonUtils.showToast(activity.mContext, result);
		}
	};
}
