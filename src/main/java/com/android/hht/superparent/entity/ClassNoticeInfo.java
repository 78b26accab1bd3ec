/*
 * Serializable bean for a class notice: ids, title, content, time, class, sender and reply state.
 * The full constructor and the setters only store values. Reply flags stay strings and the reply
 * count stays an int, so any parsing of them happens in callers.
 */
package com.android.hht.superparent.entity;

import java.io.Serializable;

public class ClassNoticeInfo implements Serializable {

	/**
	 * The serial version is fixed, so adding fields does not by itself stop older serialized
	 * copies from loading.
	 */
	private static final long serialVersionUID = -7917496738788664700L;
	private String cnID, cn_Delete_ID, cnTitle, cnContent, cnTime;
	private String cnClassName, cnClassID, cnPersonName, cnPersonID;
	private String isReply, isReplied;
	private int replyNum;

	public ClassNoticeInfo() {
	}

	/**
	 * Parameter order differs from field order: class id comes before class name, and sender id
	 * before sender name. Swapping them at a call site compiles silently and mixes the values.
	 */
	public ClassNoticeInfo(String cnID, String cn_Delete_ID, String cnTitle, String cnContent,
			String cnTime, String cnClassID, String cnClassName,
			String cnPersonID, String cnPersonName, String isReply,
			int replyNum, String isReplied) {
		// cnID goes through the public setter rather than a direct assignment. A subclass
		// overriding setCnID would run before that subclass's own fields are initialized.
		this.setCnID(cnID);
		this.cn_Delete_ID = cn_Delete_ID;
		this.cnTitle = cnTitle;
		this.cnContent = cnContent;
		this.cnTime = cnTime;
		this.cnClassName = cnClassName;
		this.cnClassID = cnClassID;
		this.cnPersonName = cnPersonName;
		this.cnPersonID = cnPersonID;
		this.isReply = isReply;
		this.replyNum = replyNum;
		this.isReplied = isReplied;
	}

	public String getCnClassID() {
		return cnClassID;
	}

	public String getCnClassName() {
		return cnClassName;
	}

	public String getCnContent() {
		return cnContent;
	}

	public String getCnID() {
		return cnID;
	}

	public String getCnPersonID() {
		return cnPersonID;
	}

	public String getCnPersonName() {
		return cnPersonName;
	}

	public String getCnTime() {
		return cnTime;
	}

	public String getCnTitle() {
		return cnTitle;
	}

	public String getCn_Delete_ID() {
		return cn_Delete_ID;
	}

	public String getIsReplied() {
		return isReplied;
	}

	public String getIsReply() {
		return isReply;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public void setCnClassID(String cnClassID) {
		this.cnClassID = cnClassID;
	}

	public void setCnClassName(String cnClassName) {
		this.cnClassName = cnClassName;
	}

	public void setCnContent(String cnContent) {
		this.cnContent = cnContent;
	}

	public void setCnID(String cnID) {
		this.cnID = cnID;
	}

	public void setCnPersonID(String cnPersonID) {
		this.cnPersonID = cnPersonID;
	}

	public void setCnPersonName(String cnPersonName) {
		this.cnPersonName = cnPersonName;
	}

	public void setCnTime(String cnTime) {
		this.cnTime = cnTime;
	}

	public void setCnTitle(String cnTitle) {
		this.cnTitle = cnTitle;
	}

	public void setCn_Delete_ID(String cn_Delete_ID) {
		this.cn_Delete_ID = cn_Delete_ID;
	}

	public void setIsReplied(String isReplied) {
		this.isReplied = isReplied;
	}

	public void setIsReply(String isReply) {
		this.isReply = isReply;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	/**
	 * Omits cn_Delete_ID, so two notices that differ only in that field print alike.
	 */
	@Override
	public String toString() {
		return "ClassNoticeInfo [cnID=" + cnID + ", cnTitle=" + cnTitle
				+ ", cnContent=" + cnContent + ", cnTime=" + cnTime
				+ ", cnClassName=" + cnClassName + ", cnClassID=" + cnClassID
				+ ", cnPersonName=" + cnPersonName + ", cnPersonID="
				+ cnPersonID + ", isReply=" + isReply + ", isReplied="
				+ isReplied + ", replyNum=" + replyNum + "]";
	}

}
