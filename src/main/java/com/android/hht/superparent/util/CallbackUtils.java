/*
 * Static registry of CallbackBundle entries keyed by a string and a CallbackBundleType.
 * registerCallback first removes any entry with the same pair, so each pair has at most one entry.
 * callCallback and callIMCallback then call callback or IMcallback on every matching entry that
 * has a non-null callback. A null key is a key of its own and matches only entries registered with
 * null.
 */
package com.android.hht.superparent.util;

import android.os.Bundle;

import com.android.hht.superparent.entity.CallbackBundleEntity;
import com.android.hht.superparent.entity.CallbackBundleType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 回调注册表：同一 key 和类型只保留最后注册的回调。
 */
public class CallbackUtils {

	/**
	 * CopyOnWriteArrayList iterates over a snapshot, so the loops can remove entries while
	 * iterating, and a callback can register or unregister during dispatch without breaking the
	 * loop.
	 */
	private static final List<CallbackBundleEntity> sCallbacks = new CopyOnWriteArrayList<CallbackBundleEntity>();

	public static void registerCallback(String key, CallbackBundleType type, CallbackBundle cb) {
		unRegisterCallback(key, type);
		CallbackBundleEntity entity = new CallbackBundleEntity();
		entity.key = key;
		entity.type = type;
		entity.cb = cb;
		sCallbacks.add(entity);
	}

	public static void unRegisterCallback(String key, CallbackBundleType type) {
		for (CallbackBundleEntity entity : sCallbacks) {
			if (matches(entity, key, type)) {
				sCallbacks.remove(entity);
			}
		}
	}

	public static void callCallback(String key, CallbackBundleType type, Bundle bundle) {
		for (CallbackBundleEntity entity : sCallbacks) {
			if (matches(entity, key, type) && entity.cb != null) {
				entity.cb.callback(bundle);
			}
		}
	}

	/** 把新到的 IM 消息（TIMMessage 列表）交给 key 和类型对应的回调 */
	@SuppressWarnings("unchecked")
	public static void callIMCallback(String key, CallbackBundleType type, List msgs) {
		for (CallbackBundleEntity entity : sCallbacks) {
			if (matches(entity, key, type) && entity.cb != null) {
				entity.cb.IMcallback(msgs);
			}
		}
	}

	public static void clearCallback() {
		sCallbacks.clear();
	}

	private static boolean matches(CallbackBundleEntity entity, String key, CallbackBundleType type) {
		// Key "MainFragment" with type CALLBACK_NEW_CHAT_MSG matches only entries with that same
		// type and an equal key string.
		return entity.type == type && (key == null ? entity.key == null : key.equals(entity.key));
	}
}
