/*
 * Wraps one private preferences file with a single editor created up front; put calls only stage
 * values in that editor, and the getters read the saved file, so a value written with putString is
 * not returned by getString until commit() has run.
 */
package com.android.hht.superparent.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装：写入的值在 commit() 后保存。
 */
public class SharedPrefUtil {

	private final SharedPreferences mPrefs;
	private final SharedPreferences.Editor mEditor;

	public SharedPrefUtil(Context context, String name) {
		mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		mEditor = mPrefs.edit();
	}

	public void putString(String key, String value) {
		mEditor.putString(key, value);
	}

	public void putInt(String key, int value) {
		mEditor.putInt(key, value);
	}

	public void putBoolean(String key, boolean value) {
		mEditor.putBoolean(key, value);
	}

	public String getString(String key, String defValue) {
		return mPrefs.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return mPrefs.getInt(key, defValue);
	}

	public void commit() {
		// Writes all staged values synchronously and drops the boolean result.
		mEditor.commit();
	}
}
