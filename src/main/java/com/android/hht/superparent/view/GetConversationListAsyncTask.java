package com.android.hht.superparent.view;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.hht.superparent.service.IMService;

class GetConversationListAsyncTask extends AsyncTask<Void, Void, Boolean> {

    final IMMsgView view;

    GetConversationListAsyncTask(IMMsgView msgView) {
        view = msgView;
    }

    // 已登录时等待 IM 服务登录成功
    protected Boolean doInBackground(Void... params) {
        // While a user ID is set, this waits (checking every 100 ms) until the bound IMService
        // reports success. With no user ID, or no IMService bound (nothing would end the wait),
        // it returns at once.
        while (!TextUtils.isEmpty(view.myUid)) {
            IMService serv = IMService.getInstance();

            if (serv != null) {
                if (serv.isSuccess()) {
                    break;
                }
            } else {
                break;
            }
            SystemClock.sleep(100);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Runs on the main thread once the wait ends, so the list is loaded only after the IM
        // login.
        view.loadRecentContent();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
