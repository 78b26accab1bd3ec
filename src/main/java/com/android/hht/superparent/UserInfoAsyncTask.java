/*
 * Refreshes the phone number shown by AccountSecurityActivity. doInBackground fetches the user
 * profile for activity.user_uid, turns the response into a map with HttpHelper.returnNetResult and
 * adds the "mobile" field from its data object. onPostExecute runs on the main thread. When
 * "success" is "true" it applies the number to the activity's field, its tv_phone view and the
 * "UserInfo" prefs; otherwise it shows "message" as a toast.
 */
package com.android.hht.superparent;

import android.os.AsyncTask;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoAsyncTask extends AsyncTask<Void, Void, HashMap> {
    /**
     * The activity's fields are read and written directly, so it must be the instance whose
     * onCreate already set user_uid, mContext and tv_phone.
     */
    private final AccountSecurityActivity activity;

    UserInfoAsyncTask(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected HashMap doInBackground(Void... params) {
        HashMap hashMap = null;
        try {
            JSONObject json = HttpDao.getUserInfo(activity.user_uid);
            hashMap = HttpHelper.returnNetResult(json);
            if (json != null) {
                // getJSONObject throws if "data" is missing, but hashMap is already set, so
                // onPostExecute still gets the parsed map. The phone goes back in the map and is set
                // on the main thread, where onResume also resets user_mobile.
                JSONObject data = json
                        .getJSONObject("data");
                // phone
                hashMap.put("mobile", data.optString("mobile"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    @Override
    protected void onPostExecute(HashMap result) {
        // A null map skips every step, leaving the cached number on screen and in the prefs.
        if (result != null) {
            String success = (String) result.get("success");
            String message = (String) result.get("message");
            if ("true".equals(success)) {
                // When the map has no mobile entry, the existing user_mobile is shown and written
                // back unchanged.
                if (result.get("mobile") != null)
                    activity.user_mobile = (String) result.get("mobile");
                activity.tv_phone.setText(activity.user_mobile);
                SharedPrefs sp = new SharedPrefs(activity.mContext, "UserInfo");
                sp.putString("user_mobile", activity.user_mobile);
                // 提交
                sp.commit();
            } else {
                CommonUtils.showToast(activity.mContext, message);
            }
        }
    }

}
