/*
 * Mutable holder for one contact record that mixes parent-side fields (child and parent names,
 * phone, class id, key and name) with teacher-side fields (school code, teacher id, mobile), plus
 * an avatar path and a selection flag. Objects are built either empty and then filled through
 * setters, or all at once through the sixteen-argument constructor. Every accessor only copies a
 * value in or out, with no validation.
 */
package com.android.hht.superparent.entity;

public class MessageEntity {

	private String people_name;

	private String title_name;
	
	/**************家长****************/
	private String child_gender;//孩子性别
	private String child_name;//孩子名字
	private String parent_name;//家长名字
	private String cid;
	private String child_ccreditid;
	
	// 家长电话
	private String cellphone;
	// 班级id
	private String class_id;
	// 班级校验码
	private String class_validkey;
	// 班级名字
	private String class_name;
	
	/**************老师****************/
	// 学校码
	private String child_cnfckey;
	// 老师id
	private String pid;
	// 老师手机号
	private String child_mobile;

	/**********************************/
	// 头像路径
	private String avatarPath;
	
	// 是否选择此记录
	private boolean isSelect;

	
	/**
	 * Leaves every String null and isSelect false until the setters are called.
	 */
	public MessageEntity()
	{
		
	}
	
	/**
	 * Parameter order differs from field declaration order, and fifteen of the sixteen parameters
	 * are Strings, so swapping two arguments still compiles. For example, the third argument is
	 * child_cnfckey and the eighth is child_mobile, both teacher-side values placed among
	 * parent-side ones.
	 */
	public MessageEntity(String avatarPath, String people_name,
			String child_cnfckey, String child_name, String parent_name,
			String cellphone, String title_name, String child_mobile,
			String child_gender, String class_id, String pid,
			String child_ccreditid, String class_validkey,
			String class_name, String cid, boolean isSelect) {
		this.avatarPath = avatarPath;
		this.people_name = people_name;
		this.child_cnfckey = child_cnfckey;
		this.child_name = child_name;
		this.parent_name = parent_name;
		this.cellphone = cellphone;
		this.title_name = title_name;
		this.child_mobile = child_mobile;
		this.child_gender = child_gender;
		this.class_id = class_id;
		this.pid = pid;
		this.child_ccreditid = child_ccreditid;
		this.class_validkey = class_validkey;
		this.class_name = class_name;
		// cid is a parent-side field even though it is the second-to-last parameter, after the
		// teacher-side ones.
		this.cid = cid;
		this.isSelect = isSelect;
	}

	public String getAvatarPath() {
		return avatarPath;
	}

	public String getCellphone() {
		return cellphone;
	}

	public String getChild_ccreditid() {
		return child_ccreditid;
	}

	public String getChild_cnfckey() {
		return child_cnfckey;
	}

	public String getChild_gender() {
		return child_gender;
	}

	public String getChild_mobile() {
		return child_mobile;
	}

	public String getChild_name() {
		return child_name;
	}

	public String getCid() {
		return cid;
	}

	public String getClass_id() {
		return class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public String getClass_validkey() {
		return class_validkey;
	}

	public String getParent_name() {
		return parent_name;
	}

	public String getPeople_name() {
		return people_name;
	}

	/**
	 * pid is grouped with the teacher fields, separate from cid in the parent group.
	 */
	public String getPid() {
		return pid;
	}

	public String getTitle_name() {
		return title_name;
	}

	/**
	 * Named isSelect rather than getSelect and paired with setSelect; the flag changes only
	 * through the constructor or that setter.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public void setChild_ccreditid(String child_ccreditid) {
		this.child_ccreditid = child_ccreditid;
	}

	public void setChild_cnfckey(String child_cnfckey) {
		this.child_cnfckey = child_cnfckey;
	}

	public void setChild_gender(String child_gender) {
		this.child_gender = child_gender;
	}

	public void setChild_mobile(String child_mobile) {
		this.child_mobile = child_mobile;
	}

	public void setChild_name(String child_name) {
		this.child_name = child_name;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public void setClass_validkey(String class_validkey) {
		this.class_validkey = class_validkey;
	}

	public void setParent_name(String parent_name) {
		this.parent_name = parent_name;
	}

	public void setPeople_name(String people_name) {
		this.people_name = people_name;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}


	
	
}
