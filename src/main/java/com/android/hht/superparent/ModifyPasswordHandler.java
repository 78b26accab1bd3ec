package com.android.hht.superparent;

import android.os.Handler;
import android.os.Message;

import com.android.hht.superproject.g.c;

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
                c.a(activity.mContext, R.string.updatesuccess);
                break;
            case 1:
                String errorMsg = (String) message.obj;
                c.a(activity.mContext, errorMsg);
                break;
            default:
                break;
        }
    }
}
