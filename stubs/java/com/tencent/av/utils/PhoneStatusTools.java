/*
 * Stand-in for the Tencent AV SDK's com.tencent.av.utils.PhoneStatusTools: only isTablet.
 */
package com.tencent.av.utils;

import android.content.Context;
import android.content.res.Configuration;

public class PhoneStatusTools {

	/** True when the screen is at least "large" (7 inches and up). */
	public static boolean isTablet(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
