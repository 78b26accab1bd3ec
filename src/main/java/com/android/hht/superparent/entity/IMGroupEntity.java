/*
 * Serializable record that pairs one local IM contact group with its class; all fields are public
 * and unchecked.
 */
package com.android.hht.superparent.entity;

import java.io.Serializable;

/**
 * 本地IM通讯录(组名信息)
 * */
public class IMGroupEntity implements Serializable {

	private static final long serialVersionUID = 6846630981124718853L;

	public String groupID; 	//组ID
	public String groupName;   //组名
	public String classID;     //班级ID
	public String classNick;   //班级昵称
}
