/*
 * Sends the password change for the stored child uid on a worker thread and posts the outcome to
 * the activity's handler.
 */
package com.android.hht.superparent;

import android.os.Message;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.e.HttpHelper;

import org.json.JSONObject;

class PasswordUpdateThread extends Thread {
    final ModifyPasswordActivity activity;
    private final String oldPassword;

    PasswordUpdateThread(ModifyPasswordActivity modifyPasswordActivity, String oldPassword) {
        super();
        activity = modifyPasswordActivity;
        this.oldPassword = oldPassword;
    }

    @Override
    public void run() {
        // The new password is read from the activity field when the thread runs, not captured when
        // it was created.
        JSONObject updateResult = HttpDao.updateUserPassword(activity.childUid, oldPassword,     activity.newPassword);
        if(HttpHelper.returnResult(updateResult)) {
            String msg = HttpHelper.returnMessage(updateResult);
            Message successMessage = new Message();
            successMessage.what = 0;
            successMessage.obj = msg;
            // Success is posted before the password is saved and the screen finished; a failure
            // only posts the server message and leaves the screen open.
            activity.handler.sendMessage(successMessage);
            activity.savePassInfo();
            activity.finish();
        } else {
            String errorMsg = HttpHelper.returnMessage(updateResult);
            Message message = new Message();
            message.what = 1;
            message.obj = errorMsg;
            activity.handler.sendMessage(message);
        }
    }
}
