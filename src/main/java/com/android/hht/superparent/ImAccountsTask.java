/*
 * Fetches five IM account descriptors in the background and flattens each one into
 * uid_realname_usertype. On success it replaces the IMAccounts preferences with them under fixed
 * keys. LoginAccessTask starts this task after a successful login.
 */
package com.android.hht.superparent;

import android.os.AsyncTask;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.g.SharedPrefs;

import java.util.ArrayList;

import org.json.JSONObject;

class ImAccountsTask extends AsyncTask<Void, Void, Boolean> {
	ArrayList imAccountsList = new ArrayList();
	final LoginActivity activity;

	ImAccountsTask(LoginActivity loginActivity) {
		super();
		activity = loginActivity;
	}

	private String getAccount(JSONObject accountObject) {
		// An absent entry yields an empty string, which keeps the later list positions aligned.
		// For example, uid 42, realname X and usertype 3 give 42_X_3.
		String account = "";
		if (null == accountObject) {
			return account;
		}
		try {
			String uid = accountObject.optString("uid");
			String real_name = accountObject.optString("realname");
			String user_type = accountObject.optString("usertype");
			account = uid + "_" + real_name + "_" + user_type;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return account;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		JSONObject accountsJson = HttpDao.imAccounts();
		if (null == accountsJson || !accountsJson.optBoolean("success")) {
			return false;
		}
		try {
			JSONObject data = accountsJson.optJSONObject("data");
			if (null != data) {
				int i = 0;
				// Keys 0 to 4 are read in order, so when data exists the list always holds exactly
				// five entries.
				while (i < 5) {
					JSONObject object = data.optJSONObject(Integer.toString(i));
					imAccountsList.add(getAccount(object));
					i++;
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			try {
				SharedPrefs prefs = new SharedPrefs(activity.mContext, "IMAccounts");
				prefs.clear();
				// List positions map to keys by index. If data was absent, the list is empty,
				// get(0) throws, and the catch skips commit.
				prefs.putString("im_homework", (String) imAccountsList.get(0));
				prefs.putString("im_notice", (String) imAccountsList.get(1));
				prefs.putString("im_hxm", (String) imAccountsList.get(2));
				prefs.putString("im_leave", (String) imAccountsList.get(3));
				prefs.putString("im_classname", (String) imAccountsList.get(4));
				prefs.commit();
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
