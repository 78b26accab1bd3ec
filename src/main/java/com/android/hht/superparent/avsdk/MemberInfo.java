package com.android.hht.superparent.avsdk;

/**
 * 课堂成员（成员列表的一行）
 */
public class MemberInfo {

	private String userName;

	public MemberInfo(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
}
