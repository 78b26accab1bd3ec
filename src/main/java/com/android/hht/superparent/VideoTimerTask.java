/*
 * On each timer tick, running on the timer's thread, it increments activity.second and posts empty
 * message 257 to the activity's handler, which acts on the new count.
 */
package com.android.hht.superparent;

import java.util.TimerTask;

class VideoTimerTask extends TimerTask {
	final AvActivity activity;
	
	VideoTimerTask(AvActivity activity) {
		this.activity = activity;
    }
	@Override
	public void run() {
		++activity.second;
		activity.mHandler.sendEmptyMessage(257);
	}
}
