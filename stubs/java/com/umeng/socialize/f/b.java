/*
 * Stand-in for Umeng share's com.umeng.socialize.f.b (an image to share, from a drawable).
 */
package com.umeng.socialize.f;

import android.content.Context;

public class b {

	public b(Context context, int drawableId) {
	}
}
