/*
 * Sends the typed username and password in the background and copies the returned profile into the
 * activity's fields. Back on the UI thread, it either starts the follow-up steps or shows the
 * server's message. A loading dialog is shown from onPreExecute until onPostExecute.
 */
package com.android.hht.superparent;

import android.os.AsyncTask;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.service.IMService;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;

import org.json.JSONObject;

class LoginAccessTask extends AsyncTask<Void, Void, JSONObject> {
	final LoginActivity activity;

	LoginAccessTask(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		JSONObject loginResult = null;
		try {
			loginResult = HttpDao.commonLogin(activity.username, activity.password);
			if (HttpHelper.returnResult(loginResult)) {
				// get throws for a missing key, and a cast fails for a non-string value. In either
				// case the catch keeps the fields set so far and still returns the raw response.
				JSONObject uinfo = (JSONObject) loginResult.get("data");
				activity.user = (String) uinfo.get("username");
				activity.uid = (String) uinfo.get("uid");
				activity.usertype = (String) uinfo.get("usertype");
				activity.credits = (String) uinfo.get("credits");
				activity.charges = (String) uinfo.get("charges");
				activity.realname = (String) uinfo.get("realname");
				activity.imsign = (String) uinfo.get("imsign");
				activity.avatar = uinfo.optString("avatar");
				activity.usertoken = (String) uinfo.get("usertoken");
				activity.signature = (String) uinfo.get("tcSignature");
				activity.logintime = uinfo.optString("logintime");
				activity.user_mobile = uinfo.optString("mobile");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginResult;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		CommonUtils.dismissLoading();
		String message = HttpHelper.returnMessage(result);
		if (HttpHelper.returnResult(result)) {
			// saveUserInfo must run after the profile fields above are filled, and getBabyInfo
			// creates the list before its thread adds children. The IM account fetch runs
			// alongside these on the thread pool.
			new ImAccountsTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			activity.saveUserInfo();
			activity.getBabyInfo();
			//登陆IM
			IMService service = IMService.getInstance();
			if (null != service)
			{
				service.login(activity.getApplicationContext());
			}
		} else {
			CommonUtils.showToast(activity.mContext, message);
		}
	}

	@Override
	protected void onPreExecute() {
		CommonUtils.showLoading(activity.mContext);
	}
}
