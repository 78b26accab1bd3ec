/*
 * Stand-in for Umeng share's com.umeng.socialize.s (the share API that takes the share apps'
 * activity results). No share app runs here, so there is nothing to take.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class s {

	private static final s INSTANCE = new s();

	public static s a(Context context) {
		return INSTANCE;
	}

	public void a(int requestCode, int resultCode, Intent data) {
	}
}
