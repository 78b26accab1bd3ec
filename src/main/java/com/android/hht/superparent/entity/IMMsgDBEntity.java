package com.android.hht.superparent.entity;

import java.io.Serializable;

/**
 * IM消息，用于存储在本地数据库
 * */
public class IMMsgDBEntity implements Serializable {

	private static final long serialVersionUID = -4334584289410200869L;
	public int id = 0; //id
	 
	public String gid; //联系人的userid
	public String realname; //联系人nickname
	public String uid; //联系人自身的ID
	public String usertype;//1老师，2家长，3班级	4学生
	public String message; //消息内容
	public String avatar;  //头像
	public String time; //消息接收时间
	public String status; //显示状态
	/**
	 * A string, not a boolean. Compare its text, and treat null as not set.
	 */
	public String isSelf; //是否自己发送的消息
}
