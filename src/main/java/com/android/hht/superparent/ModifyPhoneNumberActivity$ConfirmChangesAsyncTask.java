/*
 * Sends the new mobile number and verification code for the child account on a background thread;
 * on success it saves the number, returns the number and code to the caller with result code 300
 * and closes the activity, and on failure it returns the server message, which onPostExecute
 * toasts after hiding the loading indicator.
 */
package com.android.hht.superparent;

import android.content.Intent;
import android.os.AsyncTask;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;

import org.json.JSONObject;

/**
 * 确定提交分配
 */
class ModifyPhoneNumberActivity$ConfirmChangesAsyncTask extends
		AsyncTask<Void, Void, String> {
	final ModifyPhoneNumberActivity activity;

	ModifyPhoneNumberActivity$ConfirmChangesAsyncTask(ModifyPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		CommonUtils.showLoading(activity.mContext);
	}

	@Override
	protected String doInBackground(Void... params) {
		String msg = null;

		JSONObject json = HttpDao.reBindmobile(activity.childUid,
				activity.user_mobile, activity.user_code);

		if (HttpHelper.returnResult(json)) {
			activity.saveChildInfo();
			Intent intent = new Intent();
			intent.putExtra("user_mobile", activity.user_mobile);
			intent.putExtra("user_code", activity.user_code);
			activity.setResult(300, intent);
			activity.finish();
		} else {
			msg = HttpHelper.returnMessage(json);
		}

		// A null result tells onPostExecute to skip the toast.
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
