/*
 * Holds five strings for one praise entry (realname, praise_content, praise_dateline, praise_tname
 * and uid). They are filled either all at once by the five-argument constructor or one at a time
 * by the setters, and read back through the getters. Nothing is checked or converted, so a null or
 * empty value is stored and returned exactly as given.
 */
package com.android.hht.superparent.entity;

public class PriseVersion {
	private String realname;
	private String praise_content;
	private String praise_dateline;
	private String praise_tname;
	private String uid;
	
	

	public PriseVersion() {
		super();
	}

	/**
	 * Argument order is realname, content, dateline, tname, uid; all five are strings, so a
	 * swapped argument still compiles and goes unnoticed.
	 */
	public PriseVersion(String realname, String praise_content,
			String praise_dateline, String praise_tname, String uid) {
		super();
		this.realname = realname;
		this.praise_content = praise_content;
		this.praise_dateline = praise_dateline;
		this.praise_tname = praise_tname;
		this.uid = uid;
	}

	public String getPraise_content() {
		return praise_content;
	}

	public String getPraise_dateline() {
		return praise_dateline;
	}

	public String getPraise_tname() {
		return praise_tname;
	}

	public String getRealname() {
		return realname;
	}

	public String getUid() {
		return uid;
	}

	public void setPraise_content(String praise_content) {
		this.praise_content = praise_content;
	}

	public void setPraise_dateline(String praise_dateline) {
		this.praise_dateline = praise_dateline;
	}

	public void setPraise_tname(String praise_tname) {
		this.praise_tname = praise_tname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
