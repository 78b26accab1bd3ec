package com.android.hht.superparent.avsdk;

/**
 * 课堂成员（成员列表的一行）
 */
public class MemberInfo {

	private String identifier;
	private String userName;

	public MemberInfo(String identifier, String userName) {
		this.identifier = identifier;
		this.userName = userName;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getUserName() {
		return userName;
	}
}
