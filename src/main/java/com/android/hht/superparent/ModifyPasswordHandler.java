/*
 * Shows the outcome of PasswordUpdateThread on the main thread: 0 for success and 1 for a server
 * error text.
 */
package com.android.hht.superparent;

import android.os.Handler;
import android.os.Message;

import com.android.hht.superproject.g.CommonUtils;

class ModifyPasswordHandler extends Handler {
    final ModifyPasswordActivity activity;

    ModifyPasswordHandler(ModifyPasswordActivity modifyPasswordActivity) {
        super();
        activity = modifyPasswordActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // The success case ignores message.obj and shows a fixed resource string.
                CommonUtils.showToast(activity.mContext, R.string.updatesuccess);
                break;
            case 1:
                String errorMsg = (String) message.obj;
                CommonUtils.showToast(activity.mContext, errorMsg);
                break;
            default:
                break;
        }
    }
}
