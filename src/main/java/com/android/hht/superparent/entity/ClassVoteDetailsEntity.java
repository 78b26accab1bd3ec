/*
 * Serializable bean for one answer option in a class vote. It holds the poll count, answer time, a
 * selected flag and the total selections, all stored as given.
 */
package com.android.hht.superparent.entity;

import java.io.Serializable;

public class ClassVoteDetailsEntity implements Serializable {

	private static final long serialVersionUID = 9010666907324860935L;

	/**
	 * Counts such as pollCount and allSelectionsCount are strings, so callers must parse them
	 * before doing any arithmetic.
	 */
	private String answerID, voteID, answer, pollCount, answerTime;
	/**
	 * Primitive flag, false after the no-argument constructor.
	 */
	private boolean selected;
	private String allSelectionsCount;

	public ClassVoteDetailsEntity() {
	}

	/**
	 * Fills every field; the no-argument constructor leaves the strings null for setters to fill.
	 */
	public ClassVoteDetailsEntity(String answerID, String voteID, String answer,
			String pollCount, String answerTime, boolean selected,
			String allSelectionsCount) {
		this.answerID = answerID;
		this.voteID = voteID;
		this.answer = answer;
		this.pollCount = pollCount;
		this.answerTime = answerTime;
		this.selected = selected;
		this.allSelectionsCount = allSelectionsCount;
	}

	public String getAllSelectionsCount() {
		return allSelectionsCount;
	}

	public String getAnswer() {
		return answer;
	}

	public String getAnswerID() {
		return answerID;
	}

	public String getAnswerTime() {
		return answerTime;
	}

	public String getPollCount() {
		return pollCount;
	}

	public String getVoteID() {
		return voteID;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setAllSelectionsCount(String allSelectionsCount) {
		this.allSelectionsCount = allSelectionsCount;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setAnswerID(String answerID) {
		this.answerID = answerID;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	public void setPollCount(String pollCount) {
		this.pollCount = pollCount;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setVoteID(String voteID) {
		this.voteID = voteID;
	}

	/**
	 * Labelled ClassVoterEntity rather than the class name, so log lines carry that label.
	 */
	@Override
	public String toString() {
		return "ClassVoterEntity [answerID=" + answerID + ", voteID=" + voteID
				+ ", answer=" + answer + ", pollCount=" + pollCount
				+ ", answerTime=" + answerTime + ", selected=" + selected
				+ ", allSelectionsCount=" + allSelectionsCount + "]";
	}

}
