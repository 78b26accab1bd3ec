package com.android.hht.superproject;

/**
 * 库的资源 id，指向应用 R 中的同名资源。
 */
public final class R {

	public static final class id {
		public static final int lv_filter = com.android.hht.superparent.R.id.lv_filter;
	}
}
