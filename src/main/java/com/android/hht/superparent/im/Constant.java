/*
 * Static, non-final IM parameters, so they can be reassigned at run time.
 */
package com.android.hht.superparent.im;

/**
 * 腾讯 IM 的应用参数（登录用户的账号类型与应用 id）。
 */
public class Constant {

	public static String ACCOUNT_TYPE = "0";

	public static String OPEN_APPID = "0";

	public static int SDK_APPID = 0;
}
