/*
 * Stands in for the Tencent IM SDK (TIM): a group the user belongs to (a class group: its name
 * reads "classID_className").
 */
package com.tencent;

public class TIMGroupBaseInfo {
	private final String groupId;
	private final String groupName;

	TIMGroupBaseInfo(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}
}
