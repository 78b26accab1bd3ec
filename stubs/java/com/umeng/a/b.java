/*
 * Stand-in for Umeng analytics' com.umeng.a.b (the analytics agent): settings and event counts
 * go nowhere, as there is no analytics service here.
 */
package com.umeng.a;

import android.content.Context;

public class b {

	/** Debug logging switch. */
	public static void b(boolean enabled) {
	}

	/** Automatic page-duration tracking switch. */
	public static void a(boolean enabled) {
	}

	/** Scenario type. */
	public static void a(Context context, c type) {
	}

	/** Counts an event (id, label). */
	public static void a(Context context, String eventId, String label) {
	}
}
