/*
 * Groups a CallbackBundle with a string key and a CallbackBundleType in public mutable fields.
 */
package com.android.hht.superparent.entity;

import com.android.hht.superparent.util.CallbackBundle;

public class CallbackBundleEntity {

	public CallbackBundle cb;

	public String key;

	public CallbackBundleType type;

}
