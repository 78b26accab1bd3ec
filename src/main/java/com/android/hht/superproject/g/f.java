package com.android.hht.superproject.g;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences 封装：a(key, value) 写入待提交的修改，b() 提交，c() 清空并提交。
 */
public class f {

	private final SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;

	public f(Context context, String name) {
		mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private SharedPreferences.Editor editor() {
		if (mEditor == null) {
			mEditor = mPrefs.edit();
		}
		return mEditor;
	}

	public String b(String key, String defValue) {
		return mPrefs.getString(key, defValue);
	}

	public boolean b(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}

	public int b(String key, int defValue) {
		return mPrefs.getInt(key, defValue);
	}

	public void a(String key, String value) {
		editor().putString(key, value);
	}

	public void a(String key, boolean value) {
		editor().putBoolean(key, value);
	}

	public void a(String key, int value) {
		editor().putInt(key, value);
	}

	/** 提交 */
	public void b() {
		if (mEditor != null) {
			mEditor.commit();
			mEditor = null;
		}
	}

	@SuppressWarnings("rawtypes")
	public Map a() {
		return mPrefs.getAll();
	}

	/** 清空并提交 */
	public void c() {
		mEditor = null;
		mPrefs.edit().clear().commit();
	}
}
