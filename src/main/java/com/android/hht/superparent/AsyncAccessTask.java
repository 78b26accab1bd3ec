package com.android.hht.superparent;

import android.content.Intent;
import android.os.AsyncTask;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;

import org.json.JSONObject;

/**
 * A null result means the sendmcode call succeeded. Any non-null string is passed to CommonUtils.showToast, and the
 * next screen is not opened.
 */
class AsyncAccessTask extends AsyncTask<Void, Void, String> {
    final RegisterActivity activity;

    AsyncAccessTask(RegisterActivity registerActivity) {
        super();
        activity = registerActivity;
    }

    @Override
    protected String doInBackground(Void... params) {
        JSONObject response = HttpDao.sendmcode(activity.username, "reg", "1", null);
        String errorMessage = null;
        if (!HttpHelper.returnResult(response)) {
            errorMessage = HttpHelper.returnMessage(response);
        }
        return errorMessage;
    }

    @Override
    protected void onPostExecute(String errorMessage) {
        // Runs ahead of both branches, which pairs it with CommonUtils.showLoading in onPreExecute.
        CommonUtils.dismissLoading();
        if (errorMessage == null) {
            // These extra keys must match what AuthCodeActivity reads. finish() drops this screen,
            // so going back does not return to the filled form.
            Intent intent = new Intent(activity, AuthCodeActivity.class);
            intent.putExtra("username", activity.username);
            intent.putExtra("password", activity.password);
            intent.putExtra("realName", activity.realName);
            activity.startActivity(intent);
            activity.finish();
        } else {
            CommonUtils.showToast(activity.mContext, errorMessage);
        }
    }

    @Override
    protected void onPreExecute() {
        CommonUtils.showLoading(activity.mContext);
    }
}
