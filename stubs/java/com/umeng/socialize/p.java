/*
 * Stand-in for Umeng share's com.umeng.socialize.p (a share action built fluently: platform,
 * listener, text, title, image, URL, then d() to share). No WeChat or QQ app is here to share
 * with, so d() answers the listener with onCancel for the platform.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.c.a_2;
import com.umeng.socialize.f.b;

public class p {

	private a_2 platform;
	private u listener;

	public p(Activity activity) {
	}

	public p a(a_2 platform) {
		this.platform = platform;
		return this;
	}

	public p a(u listener) {
		this.listener = listener;
		return this;
	}

	/** Text. */
	public p a(String text) {
		return this;
	}

	/** Title. */
	public p b(String title) {
		return this;
	}

	/** Image. */
	public p a(b image) {
		return this;
	}

	/** Link. */
	public p c(String url) {
		return this;
	}

	/** Shares. */
	public void d() {
		if (listener != null) {
			listener.onCancel(platform);
		}
	}
}
