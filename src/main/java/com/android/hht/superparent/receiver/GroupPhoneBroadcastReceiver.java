/*
 * Opens the group phone answer screen when a broadcast with this class's own action string
 * arrives. The broadcast's "msg" extra is copied onto the new activity intent unchanged.
 */
package com.android.hht.superparent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.hht.superparent.GroupPhoneAnswerActivity;

public class GroupPhoneBroadcastReceiver extends BroadcastReceiver {

    public final static String ACTION = "com.android.hht.superparent.receiver.GroupPhoneBroadcastReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals(ACTION)) {
            String msg = intent.getStringExtra("msg");
            Intent groupPhoneAnswerIntent = new Intent(context,
                    GroupPhoneAnswerActivity.class);
            // A receiver's context is not an activity, so the activity must be started in a new
            // task.
            groupPhoneAnswerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            groupPhoneAnswerIntent.putExtra("msg", msg);
            context.startActivity(groupPhoneAnswerIntent);
        }
    }
}
