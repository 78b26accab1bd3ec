/*
 * Stands in for the Tencent IM SDK's internal openqq.IMSdkInt: the numeric id (tiny id) of the
 * logged-in user. The replacement server's tiny id is the uid, the first part of the identifier
 * "uid_imsign_usertype"; 0 when logged out.
 */
package com.tencent.openqq;

import com.tencent.TIMManager;

public class IMSdkInt {
	private static final IMSdkInt INSTANCE = new IMSdkInt();

	public static IMSdkInt get() {
		return INSTANCE;
	}

	public long getTinyId() {
		String id = TIMManager.getInstance().getLoginUser();
		try {
			return Long.parseLong(id.substring(0, id.indexOf('_')));
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
