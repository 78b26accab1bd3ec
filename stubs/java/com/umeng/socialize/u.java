/*
 * Stand-in for Umeng share's com.umeng.socialize.u (the listener told how a share ended).
 */
package com.umeng.socialize;

import com.umeng.socialize.c.a_2;

public interface u {
	void onResult(a_2 platform);

	void onError(a_2 platform, Throwable t);

	void onCancel(a_2 platform);
}
