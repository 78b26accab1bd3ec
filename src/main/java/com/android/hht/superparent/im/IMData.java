package com.android.hht.superparent.im;

import android.content.Context;

import com.android.hht.superproject.g.f;

/**
 * IM 设置（新消息通知、声音、振动）和当前 IM 用户名，存在 "IMData" 配置里。
 */
public class IMData {

	private final f mStore;

	public IMData(Context context) {
		mStore = new f(context, "IMData");
	}

	public boolean getSettingNotification() {
		return mStore.b("notification", true);
	}

	public void setSettingNotification(boolean bSetting) {
		put("notification", bSetting);
	}

	public boolean getSettingSound() {
		return mStore.b("sound", true);
	}

	public void setSettingSound(boolean bSetting) {
		put("sound", bSetting);
	}

	public boolean getSettingVibrate() {
		return mStore.b("vibrate", true);
	}

	public void setSettingVibrate(boolean bSetting) {
		put("vibrate", bSetting);
	}

	public String getUserName() {
		return mStore.b("username", "");
	}

	public void setUserName(String userName) {
		mStore.a("username", userName);
		mStore.b();
	}

	private void put(String key, boolean value) {
		mStore.a(key, value);
		mStore.b();
	}
}
