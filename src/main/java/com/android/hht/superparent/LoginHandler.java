/*
 * Runs on the main thread and turns worker-thread results from the login flow into navigation.
 * Message 0 arrives after the child list is fetched, 1 carries an error toast, and 3 carries the
 * rounded avatar.
 */
package com.android.hht.superparent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.hht.superproject.g.CommonUtils;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity loginActivity) {
        super();
        activity = loginActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // With no children, BabyInfoCompActivity opens with the login-success extras and
                // the login screen closes.
                if (activity.list.size() == 0) {
                    Intent babyInfoIntent = new Intent(activity.mContext, BabyInfoCompActivity.class);
                    babyInfoIntent.putExtra("loginsuccess", "200");
                    babyInfoIntent.putExtra("logintype", "main");
                    activity.startActivity(babyInfoIntent);
                    activity.finish();
                    break;
                }
                activity.saveChildInfo();
                // Without a PersonInfo extra, the main screen opens.
                if (TextUtils.isEmpty(activity.location)) {
                    Intent mainIntent = new Intent(activity.mContext, SuperActivity.class);
                    activity.startActivity(mainIntent);
                    activity.finish();
                    break;
                }
                // Any other non-empty location value reaches the final break with the login screen
                // still open.
                if (activity.location.equals(LoginActivity.personinfologin)) {
                    // An avatar equal to the text null skips the download and immediately
                    // broadcasts an empty header along with the real name.
                    if (activity.avatar.equals("null")) {
                        Intent headerIntent = new Intent("PsendMessage");
                        headerIntent.putExtra("userHeader", "");
                        headerIntent.putExtra("realname", activity.realname);
                        activity.sendBroadcast(headerIntent);
                        activity.finish();
                        break;
                    }
                    // AvatarThread does the download and ends in case 3 below.
                    activity.downloadImg();
                    activity.finish();
                }
                break;
            case 1:
                CommonUtils.showToast(activity.mContext, (String) message.obj);
                break;
            case 3:
                Bitmap bitmap = (Bitmap) message.obj;
                // A null bitmap sends no broadcast, but the screen is finished either way.
                if (bitmap != null) {
                    Intent avatarIntent = new Intent("PsendMessage");
                    avatarIntent.putExtra("userHeader", bitmap);
                    avatarIntent.putExtra("realname", activity.realname);
                    activity.sendBroadcast(avatarIntent);
                }
                activity.finish();
                break;
            default:
                break;
        }
    }
}
