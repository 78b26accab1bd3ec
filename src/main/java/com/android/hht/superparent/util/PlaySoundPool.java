/*
 * Holds one static SoundPool for notification sounds; init creates it only once, and clear
 * releases it so that a later init builds a new one.
 */
package com.android.hht.superparent.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * IM 提示音用的 SoundPool：init 创建，clear 释放。
 */
public class PlaySoundPool {

	private static SoundPool sSoundPool;

	public static synchronized void init(Context context) {
		if (sSoundPool == null) {
			// Plays up to four streams at once on the notification volume stream; the last
			// argument is the sample-rate converter quality.
			sSoundPool = new SoundPool(4, AudioManager.STREAM_NOTIFICATION, 0);
		}
	}

	public static synchronized void clear() {
		if (sSoundPool != null) {
			sSoundPool.release();
			sSoundPool = null;
		}
	}
}
