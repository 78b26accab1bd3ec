package com.android.hht.superparent.entity;

import java.io.Serializable;

/**
 * 本地IM通讯录
 * */
public class IMAddressEntity implements Serializable {
	private static final long serialVersionUID = -2824474493870867387L;
		
	public String strNickName; //用作显示的nickname
	public String strRealName; //用作显示的真实姓名
	/**
	 * strUserType and usertype are independent fields with different code sets. Setting one does
	 * not update the other.
	 */
	public String strUserType; //1老师，4学生
	public String strIMSign; //用户的IM签名
	public String uid; //用户的ID
	public String strPhoneNumber; //用户的电话
	public String url; //头像地址
	public String group_id; //组ID
	public String class_id; //班级ID
	public boolean bIsOpen; //是否展开
		
	public String strGroupName; //组名         
	
	public String usertype;//1老师，2家长，3班级	4学生	5校园
	/**
	 * Numeric codes differ from usertype: a student is 3 here but "4" there.
	 */
	public int category = 0;//	1老师，2家长，3学生
	/**
	 * Default 0 makes a new entry a group header until it is set to 1.
	 */
	public int itemtype = 0;//	0：组头，1：组员
	
	public int total = 0; //该班级人的人数
	public int onlineCount =0; //该班级上线人数
	public boolean selected = false;
	/**
	 * Wraps the public field, so direct field access and these accessors see the same value.
	 */
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
}
