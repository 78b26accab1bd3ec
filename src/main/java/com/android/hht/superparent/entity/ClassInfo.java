/*
 * Serializable bean for a class membership record: ids, names, avatar, contact fields and a
 * refresh flag. It is exposed only through plain getters and setters that do no validation.
 */
package com.android.hht.superparent.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * field changes it, and older serialized copies then fail to load.
 */
public class ClassInfo implements Serializable {

	/**
	 * All string fields start null until their setter runs.
	 */
	private String uid;
	private String usertoken;
	private String class_id;
	private String class_name;
	private String avatar;
	private String s_name;
	private String creditid;
	private String gender;

	/**
	 * Boxed Boolean that starts as true. setIs_refrush may store null, and a caller unboxing that
	 * null from getIs_refrush gets a NullPointerException.
	 */
	private Boolean is_refrush = true;
	private String realname;
	private String phonenumber;
	private String nfckey;

	public String getAvatar() {
		return avatar;
	}

	public String getClass_id() {
		return class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public String getCreditid() {
		return creditid;
	}

	public String getGender() {
		return gender;
	}

	public Boolean getIs_refrush() {
		return is_refrush;
	}

	public String getNfckey() {
		return nfckey;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public String getRealname() {
		return realname;
	}

	public String getS_name() {
		return s_name;
	}

	public String getUid() {
		return uid;
	}

	public String getUsertoken() {
		return usertoken;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public void setCreditid(String creditid) {
		this.creditid = creditid;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setIs_refrush(Boolean is_refrush) {
		this.is_refrush = is_refrush;
	}

	public void setNfckey(String nfckey) {
		this.nfckey = nfckey;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setS_name(String s_name) {
		this.s_name = s_name;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

}
