/*
 * Wraps a SharedPrefs store named "IMData" that holds three notification switches and the IM user
 * name. Each setter writes one value and commits at once. When nothing is stored, the switches
 * read as true and the user name reads as an empty string.
 */
package com.android.hht.superparent.im;

import android.content.Context;

import com.android.hht.superproject.g.SharedPrefs;

/**
 * IM 设置（新消息通知、声音、振动）和当前 IM 用户名，存在 "IMData" 配置里。
 */
public class IMData {

	private final SharedPrefs mStore;

	public IMData(Context context) {
		mStore = new SharedPrefs(context, "IMData");
	}

	public boolean getSettingNotification() {
		return mStore.getBoolean("notification", true);
	}

	public void setSettingNotification(boolean bSetting) {
		put("notification", bSetting);
	}

	public boolean getSettingSound() {
		return mStore.getBoolean("sound", true);
	}

	public void setSettingSound(boolean bSetting) {
		put("sound", bSetting);
	}

	public boolean getSettingVibrate() {
		return mStore.getBoolean("vibrate", true);
	}

	public void setSettingVibrate(boolean bSetting) {
		put("vibrate", bSetting);
	}

	public String getUserName() {
		return mStore.getString("username", "");
	}

	public void setUserName(String userName) {
		mStore.putString("username", userName);
		mStore.commit();
	}

	/**
	 * Commits after each single write, so every setter is saved on its own.
	 */
	private void put(String key, boolean value) {
		mStore.putBoolean(key, value);
		mStore.commit();
	}
}
