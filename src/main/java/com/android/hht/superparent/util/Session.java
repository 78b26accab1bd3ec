/*
 * One process-wide key-value store backed by a synchronized map, so each single put, get or remove
 * call is synchronized across threads.
 */
package com.android.hht.superparent.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的全局会话数据。
 */
public class Session {

	private static final Session sSession = new Session();

	private final Map<String, Object> mValues = Collections.synchronizedMap(new HashMap<String, Object>());

	public static Session getSession() {
		return sSession;
	}

	public void put(String key, Object value) {
		mValues.put(key, value);
	}

	public Object get(String key) {
		// Returns null both for a missing key and for a key stored with null.
		return mValues.get(key);
	}

	public void remove(String key) {
		mValues.remove(key);
	}
}
