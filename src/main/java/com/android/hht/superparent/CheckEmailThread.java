/*
 * Runs the account lookup for RegisterActivity off the main thread. It calls HttpDao.checkmobile
 * with activity.username and reports the outcome through activity.handler, so MessageHandler, not
 * this thread, touches the UI.
 */
package com.android.hht.superparent;

import android.os.Message;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.e.HttpHelper;

import org.json.JSONObject;

class CheckEmailThread extends Thread {
    final RegisterActivity activity;

    CheckEmailThread(RegisterActivity registerActivity) {
        super();
        activity = registerActivity;
    }

    public void run() {
        JSONObject response = HttpDao.checkmobile(activity.username);

        Message message;
        if (HttpHelper.returnResult(response)) {
            String resultStr = HttpHelper.returnMessage(response);
            message = new Message();
            message.obj = resultStr;
            // Both outcomes carry the string from HttpHelper.returnMessage. Only what 1 lets MessageHandler continue to
            // getRegisterInfo.
            message.what = 1;
            activity.handler.sendMessage(message);
        } else {
            String errorMessage = HttpHelper.returnMessage(response);
            message = new Message();
            message.obj = errorMessage;
            // what 2 marks a lookup where returnResult was false. MessageHandler only shows a
            // toast for it, so registration goes no further until verify runs again.
            message.what = 2;
            activity.handler.sendMessage(message);
        }
    }
}
