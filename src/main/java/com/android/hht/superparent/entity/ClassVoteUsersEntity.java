/*
 * Serializable bean naming one voter by uid, avatar and display name, with plain getters, setters
 * and a debug string.
 */
package com.android.hht.superparent.entity;

import java.io.Serializable;

public class ClassVoteUsersEntity implements Serializable {

	/**
	 * Serialization compares this value only against the same class, so sharing it with
	 * ClassVoteEntity changes nothing.
	 */
	private static final long serialVersionUID = -7895610004663549951L;
	private String uid, avatar, voterName;

	public ClassVoteUsersEntity() {
	}

	public ClassVoteUsersEntity(String uid, String avatar, String voterName) {
		this.uid = uid;
		this.avatar = avatar;
		this.voterName = voterName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getUid() {
		return uid;
	}

	public String getVoterName() {
		return voterName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setVoterName(String voterName) {
		this.voterName = voterName;
	}

	@Override
	public String toString() {
		return "ClassVoteUsersEntity [uid=" + uid + ", avatar=" + avatar
				+ ", voterName=" + voterName + "]";
	}

}
