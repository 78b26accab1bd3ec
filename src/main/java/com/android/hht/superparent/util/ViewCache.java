/*
 * Caches objects by key through SoftReference, so the collector may clear them under memory
 * pressure; get returns null both for an unknown key and for a cleared value.
 */
package com.android.hht.superparent.util;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ViewCache {
	private final HashMap mCache = new HashMap();

	public Object get(String url) {
		SoftReference reference = (SoftReference) mCache.get(url);
		if (reference == null) {
			return null;
		} else {
			return reference.get();
		}
	}

	public void put(Object path, Object bmp) {
		SoftReference ref = new SoftReference(bmp);
		mCache.put(path, ref);
	}

	public void remove(Object path) {
		mCache.remove(path);
	}

	public void clear() {
		mCache.clear();
	}

}
