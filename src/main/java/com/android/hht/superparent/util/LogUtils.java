/*
 * Thin static wrappers around android.util.Log; the methods without a tag use "SuperParent".
 */
package com.android.hht.superparent.util;

import android.util.Log;

/**
 * 日志工具：android.util.Log 的简单封装，单参数方法使用默认 TAG。
 */
public class LogUtils {

	private static final String TAG = "SuperParent";

	public static void d(String msg) {
		// String.valueOf turns a null message into "null", so Log never receives null.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(Throwable tr) {
		Log.e(TAG, String.valueOf(tr), tr);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, String.valueOf(msg), tr);
	}
}
