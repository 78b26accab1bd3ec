/*
 * Serializable bean for one class vote: id, creator avatar and name, times, class, title, state,
 * type, an isVote flag and a list of answer details. The constructor fills the main fields, while
 * group_voteanswer, uid and v_maxselect are filled only through setters. Every value is stored as
 * given, without parsing or checks.
 */
package com.android.hht.superparent.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassVoteEntity implements Serializable {

	/**
	 * Same value as the serialVersionUID of ClassVoteUsersEntity. Each class is checked only
	 * against its own value, so the match has no effect.
	 */
	private static final long serialVersionUID = -7895610004663549951L;

	private String voteID, avatar, voterName, addTime, classID, voteTitle,
			voteState, beginTime, endTime, className, voteType;

	private boolean isVote;
	/**
	 * Raw ArrayList held by reference from the constructor or setter, so changes the caller makes
	 * appear here. Serializing this object needs every element to be Serializable, or writeObject
	 * throws NotSerializableException.
	 */
	private ArrayList classVoterDetails;
	/**
	 * Null until setGroup_voteanswer runs.
	 */
	private String group_voteanswer;
	/**
	 * The total is kept as a string; the constructor sets it, but toString leaves it out.
	 */
	private String voteTotal;
	private String uid;
	/**
	 * Set only through setV_maxselect; null after either constructor.
	 */
	private String v_maxselect;

	public ClassVoteEntity() {
	}

	public ClassVoteEntity(String voteID, String avatar, String voterName,
			String addTime, String classID, String voteTitle,
			String voteState, String beginTime, String endTime,
			String className, String voteType, boolean isVote,
			ArrayList classVoterDetails, String voteTotal) {
		this.voteID = voteID;
		this.avatar = avatar;
		this.voterName = voterName;
		this.addTime = addTime;
		this.classID = classID;
		this.voteTitle = voteTitle;
		this.voteState = voteState;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.className = className;
		this.voteType = voteType;
		this.isVote = isVote;
		this.classVoterDetails = classVoterDetails;
		this.voteTotal = voteTotal;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getClassID() {
		return classID;
	}

	public String getClassName() {
		return className;
	}

	/**
	 * Returns the stored list itself, so edits by the caller change this entity.
	 */
	public ArrayList getClassVoterDetails() {
		return classVoterDetails;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getGroup_voteanswer() {
		return group_voteanswer;
	}

	public String getUid() {
		return uid;
	}

	public String getV_maxselect() {
		return v_maxselect;
	}

	public String getVoteID() {
		return voteID;
	}

	public String getVoteState() {
		return voteState;
	}

	public String getVoteTitle() {
		return voteTitle;
	}

	public String getVoteTotal() {
		return voteTotal;
	}

	public String getVoteType() {
		return voteType;
	}

	public String getVoterName() {
		return voterName;
	}

	public boolean isVote() {
		return isVote;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setClassID(String classID) {
		this.classID = classID;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setClassVoterDetails(ArrayList classVoterDetails) {
		this.classVoterDetails = classVoterDetails;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setGroup_voteanswer(String group_voteanswer) {
		this.group_voteanswer = group_voteanswer;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setV_maxselect(String v_maxselect) {
		this.v_maxselect = v_maxselect;
	}

	/**
	 * The bean pair for the isVote field is the getter isVote and this setter setVote.
	 */
	public void setVote(boolean isVote) {
		this.isVote = isVote;
	}

	public void setVoteID(String voteID) {
		this.voteID = voteID;
	}

	public void setVoteState(String voteState) {
		this.voteState = voteState;
	}

	public void setVoteTitle(String voteTitle) {
		this.voteTitle = voteTitle;
	}

	public void setVoteTotal(String voteTotal) {
		this.voteTotal = voteTotal;
	}

	public void setVoteType(String voteType) {
		this.voteType = voteType;
	}

	public void setVoterName(String voterName) {
		this.voterName = voterName;
	}

	/**
	 * Leaves out voterName, addTime, voteTotal, group_voteanswer, uid and v_maxselect.
	 */
	@Override
	public String toString() {
		return "ClassVoteEntity [voteID=" + voteID + ", avatar=" + avatar
				+ ", classID=" + classID + ", voteTitle=" + voteTitle
				+ ", voteState=" + voteState + ", beginTime=" + beginTime
				+ ", endTime=" + endTime + ", className=" + className
				+ ", voteType=" + voteType + ", isVote=" + isVote
				+ ", classVoterDetails=" + classVoterDetails + "]";
	}

}
