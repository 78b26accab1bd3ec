/*
 * Stand-in for Umeng share's com.umeng.socialize.c.a_2 (the share platforms the app names).
 */
package com.umeng.socialize.c;

public enum a_2 {
	WEIXIN_CIRCLE, WEIXIN, QQ
}
