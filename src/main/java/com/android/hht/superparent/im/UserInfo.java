/*
 * Plain holder for an IM user's identifier and nickname, with no checks on either value.
 */
package com.android.hht.superparent.im;

/**
 * IM 用户：标识名和昵称。
 */
public class UserInfo {

	private String name;
	private String nick;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
