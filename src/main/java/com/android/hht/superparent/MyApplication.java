package com.android.hht.superparent;

import android.app.Application;

/**
 * 应用入口：保存应用实例。
 */
public class MyApplication extends Application {

	private static MyApplication sInstance;

	public static MyApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
	}
}
