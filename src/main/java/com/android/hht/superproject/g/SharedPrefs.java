/*
 * Wraps one private SharedPreferences file by name. Reads go straight to the file. Puts collect in
 * one lazily created Editor, which commit() writes synchronously and then drops, so reads do not
 * see a put until commit. clear() discards pending puts and empties the file.
 */
package com.android.hht.superproject.g;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences 封装：putXxx(key, value) 写入待提交的修改，commit() 提交，clear() 清空并提交。
 */
public class SharedPrefs {

	private final SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;

	public SharedPrefs(Context context, String name) {
		mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * One Editor is kept until commit, so several puts are written together.
	 */
	private SharedPreferences.Editor editor() {
		if (mEditor == null) {
			mEditor = mPrefs.edit();
		}
		return mEditor;
	}

	public String getString(String key, String defValue) {
		return mPrefs.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return mPrefs.getInt(key, defValue);
	}

	public void putString(String key, String value) {
		editor().putString(key, value);
	}

	public void putBoolean(String key, boolean value) {
		editor().putBoolean(key, value);
	}

	public void putInt(String key, int value) {
		editor().putInt(key, value);
	}

	/** 提交 */
	public void commit() {
		if (mEditor != null) {
			mEditor.commit();
			mEditor = null;
		}
	}

	@SuppressWarnings("rawtypes")
	public Map getAll() {
		return mPrefs.getAll();
	}

	/** 清空并提交 */
	public void clear() {
		// Pending, uncommitted puts are discarded, not written.
		mEditor = null;
		mPrefs.edit().clear().commit();
	}
}
