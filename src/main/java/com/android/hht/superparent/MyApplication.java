package com.android.hht.superparent;

import android.app.Application;

import com.android.hht.superparent.avcontrol.QavsdkControl;

/**
 * 应用入口：保存应用实例。
 */
public class MyApplication extends Application {

	private static MyApplication sInstance;

	private QavsdkControl mQavsdkControl;

	public QavsdkControl getQavsdkControl() {
		return mQavsdkControl;
	}

	public static MyApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		mQavsdkControl = new QavsdkControl(this);
	}
}
