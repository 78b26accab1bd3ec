/*
 * Acts on CheckEmailThread's results on the thread whose Looper the handler bound to when
 * RegisterActivity built it. It shows message.obj as a toast and, for what 1, starts
 * AsyncAccessTask through getRegisterInfo.
 */
package com.android.hht.superparent;

import android.os.Handler;
import android.os.Message;

import com.android.hht.superproject.g.CommonUtils;

class MessageHandler extends Handler {
    final RegisterActivity activity;

    MessageHandler(RegisterActivity registeractivity) {
        super();
        activity = registeractivity;
    }

    // what 1: the account check passed, so go on to request the code; otherwise only show the message
    public void handleMessage(Message message) {
        // message.obj is cast to String in every case. Any what other than 0, 1 or 2 falls out of
        // the switch and is ignored.
        switch (message.what) {
            case 0:
                CommonUtils.showToast(activity.mContext, (String) message.obj);
                return;
            case 1:
                CommonUtils.showToast(activity.mContext, (String) message.obj);
                activity.getRegisterInfo();
                return;
            case 2:
                CommonUtils.showToast(activity.mContext, (String) message.obj);
                return;
        }
    }
}
