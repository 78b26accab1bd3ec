package com.android.hht.superparent.entity;

import java.io.Serializable;

/**
 * 本地IM通讯录(组成员的信息)
 * */
public class IMGroupMemberEntity implements Serializable {
	
	private static final long serialVersionUID = 7812143957868752515L;

	public String uid;	//用户ID
	/**
	 * Text codes; a 5 appears here although IMContactsDBEntity lists only up to 4.
	 */
	public String usertype;   //1老师，2家长，3班级	4学生	5校园
	public String nickname;  //nickname
	public String realname; //真实姓名
	public String avatar; //头像
	public String imsign; //imsign
	
	public boolean bIsCheck = false;
}
