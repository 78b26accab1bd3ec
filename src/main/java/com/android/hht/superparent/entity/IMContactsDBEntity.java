package com.android.hht.superparent.entity;

import java.io.Serializable;

/**
 * 本地IM通讯录(根据类型和ID找组的成员)
 * */
public class IMContactsDBEntity implements Serializable {

	private static final long serialVersionUID = 1261478350869819429L;
	public int id = 0; //id
	
	public String gid; //组id

	public String cid; //用户模块id
	public String imsign; //用户的imsign
	public String nickname; //nickname
	public String realname; //真实姓名
	public String avatar;   //头像
	public String uid; //当前登录者的ID
	/**
	 * Codes are held as text; compare them with equals against "1", not as ints.
	 */
	public String usertype;//1老师，2家长，3班级	4学生
	
	

}
