/*
 * Single shared instance that holds a concurrent contacts map and a replaceable map from group id
 * to group name; callers read and change the returned maps directly.
 */
package com.android.hht.superparent.im;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IM 缓存：联系人（IM 标识 uid_imsign_usertype → UserInfo）和群 id → 群名（classId_className）。
 */
public class UserInfoManager {

	private static final UserInfoManager sInstance = new UserInfoManager();

	/**
	 * A ConcurrentHashMap does not accept null keys or null values.
	 */
	private final Map<String, UserInfo> mContacts = new ConcurrentHashMap<String, UserInfo>();
	private Map<String, String> mGroupID2Name = new HashMap<String, String>();

	public static UserInfoManager getInstance() {
		return sInstance;
	}

	public Map<String, UserInfo> getContactsList() {
		return mContacts;
	}

	public Map<String, String> getGroupID2Name() {
		return mGroupID2Name;
	}

	public void setGroupID2Name(Map<String, String> groupID2Name) {
		mGroupID2Name = groupID2Name;
	}
}
