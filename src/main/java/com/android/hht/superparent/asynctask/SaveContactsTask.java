/*
 * Loads the current user's classes and each class's members through HttpDao, builds the header and
 * member lists that IMAddressListAdapter shows, and rebuilds the contacts.db table from them.
 * onPreExecute clears the lists and shows loading when a list view was given. doInBackground reads
 * user_id, calls getCategoryList and then getFriendList, which relies on the sorted headers, and
 * writes every parent and student. onPostExecute binds the adapter. mFriendListEntity and
 * mAllFriendListEntity hold one list per header, at the same index as in mCategoryListEntity, and
 * getAdapter and getAllFriends read them after a run.
 */
package com.android.hht.superparent.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.hht.superparent.MyApplication;
import com.android.hht.superparent.R;
import com.android.hht.superparent.adapter.IMAddressListAdapter;
import com.android.hht.superparent.db.ContactsDataDao;
import com.android.hht.superparent.entity.IMAddressEntity;
import com.android.hht.superparent.entity.IMContactsDBEntity;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;
import com.android.hht.superproject.view.SuperPullRefreshListView;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveContactsTask extends AsyncTask<String, Void, Boolean> {

	private Context mContext = null;
	/**
	 * Set only by the two-argument constructor; when null, no loading dialog is shown and
	 * onPostExecute binds nothing.
	 */
	private SuperPullRefreshListView mLvData = null;
	private IMAddressListAdapter mAdapter = null;
	/**
	 * Header entries (itemtype 0), one per class, sorted by name; each one's position is its
	 * category index.
	 */
	private ArrayList mCategoryListEntity = new ArrayList();
	/**
	 * Per category, only that class's parents; this is what the adapter shows.
	 */
	private ArrayList mFriendListEntity = new ArrayList();
	/**
	 * Per category, that class's parents followed by its students; this is what gets written to
	 * the database.
	 */
	private ArrayList mAllFriendListEntity = new ArrayList();
	/** Set when a class's member request fails; the stored contacts are then kept as they are. */
	private boolean mFriendListFailed = false;

	public SaveContactsTask(Context context) {
		this.mContext = context;
	}

	public SaveContactsTask(Context context, SuperPullRefreshListView listView) {
		this.mContext = context;
		this.mLvData = listView;
	}

	/**
	 * Fills mCategoryListEntity from the class list response. A false success flag or a missing
	 * data array adds nothing, and an exception keeps whatever entries were already added.
	 */
	private void getCategoryList(String userId) {
		try {
			JSONObject category_list_obj = HttpDao.getClassinfo(userId, "1");
			Boolean success = category_list_obj.optBoolean("success");
			if (success) {
				JSONArray category_list = category_list_obj.optJSONArray("data");
				if (category_list != null) {
					for (int i = 0; i < category_list.length(); i++) {
						JSONObject temp = category_list.optJSONObject(i);
						if (temp != null) {
							IMAddressEntity newData = new IMAddressEntity();
							newData.itemtype = 0;
							newData.category = i;
							newData.bIsOpen = false;
							newData.group_id = temp.optString("group_id");
							newData.class_id = temp.optString("class_id");
							newData.strGroupName = temp.optString("class_name");
							newData.onlineCount = 0;
							newData.total = 0;
							mCategoryListEntity.add(newData);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Sorting moves headers, so category is reset to the new position: classes fetched as [B,
		// A] start with categories 0 and 1 and end as A=0, B=1.
		if(mCategoryListEntity.size()>=2){
			Collections.sort(mCategoryListEntity, new GroupComparator());
			for (int j = 0; j < mCategoryListEntity.size(); j++) {
				((IMAddressEntity)mCategoryListEntity.get(j)).category = j;
			}
		}

	}

	/**
	 * For each header k, requests that class's members and appends one parent list and one
	 * combined list, even when the request fails. It reads class_id from the sorted headers and
	 * writes their totals.
	 */
	private void getFriendList(String parentuid) {
		for (int k = 0; k < mCategoryListEntity.size(); k++) {
			ArrayList templist = new ArrayList();
			ArrayList listdata = new ArrayList();
			try {
				JSONObject activeUsers_obj = HttpDao.getActiveusersbyclass(
						parentuid,
						((IMAddressEntity) mCategoryListEntity.get(k)).class_id);
				Boolean success = activeUsers_obj.optBoolean("success");
				if (success) {
					JSONArray activeUsers_list = activeUsers_obj
							.optJSONArray("data");
					if (activeUsers_list != null) {
						((IMAddressEntity) mCategoryListEntity.get(k)).total = (activeUsers_list
								.length());
						ArrayList parentlist = new ArrayList();
						ArrayList stulist = new ArrayList();
						for (int l = 0; l < activeUsers_list.length(); l++) {
							JSONObject friendInfo = activeUsers_list
									.optJSONObject(l);
							if (friendInfo != null) {
								IMAddressEntity newFriend = new IMAddressEntity();
								newFriend.itemtype = 1;
								newFriend.category = k;
								newFriend.bIsOpen = false;
								newFriend.strNickName = friendInfo.optString("class_nick");
								newFriend.strRealName = friendInfo.optString("parentname");
								newFriend.strIMSign = friendInfo.optString("imsign");
								newFriend.strPhoneNumber = friendInfo.optString("mobile");
								newFriend.uid = friendInfo.optString("parent_uid");
								try {
									newFriend.url = friendInfo.optString("avatar");
								} catch (Exception e) {
									e.printStackTrace();
									newFriend.url = null;
								}
								newFriend.usertype = friendInfo.optString("class_role");
								
									
								// Roles 0 and 1 become parents with usertype "1". Role 3 becomes a
								// student whose label starts with the student's name. Any other
								// role is left out of both lists.
								if("0".equals(newFriend.usertype) || "1".equals(newFriend.usertype)){
									newFriend.usertype = "1";
									newFriend.strUserType = mContext.getResources().getString(R.string.im_parent);
									parentlist.add(newFriend);
								}else if("3".equals(newFriend.usertype)){
									newFriend.usertype = "3";
									String studname = friendInfo.optString("studentname");
									newFriend.strUserType = studname+mContext.getResources().getString(R.string.im_student);
									stulist.add(newFriend);
								}

							}
						}
						// Parents and students are each ordered by nickname with
						// UsernameComparator, parents placed first in the combined list.
						if(parentlist.size()>=2)
						{
							Collections.sort(parentlist, new UsernameComparator());
						}
						if(stulist.size()>=2)
						{
							Collections.sort(stulist, new UsernameComparator());
						}
						((IMAddressEntity) mCategoryListEntity.get(k)).total = (parentlist
								.size());// 统计家长好友数量
										
						templist.addAll(parentlist);// 友好列表只添加家长
						listdata.addAll(parentlist);// 存入家长+学生
						listdata.addAll(stulist);
						
					}
				} else {
					mFriendListFailed = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				mFriendListFailed = true;
			}
			
			// One entry is appended per category even when the request fails, so indices stay
			// aligned with mCategoryListEntity. The table is then not rewritten.
			mFriendListEntity.add(templist);// 友好列表中只添加家长
			mAllFriendListEntity.add(listdata);// 存入所有家长+学生
			
			
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// With no stored user_id nothing is fetched and the task returns false.
		String uid = new SharedPrefs(mContext, "UserInfo").getString("user_id", "");
		if (!TextUtils.isEmpty(uid)) {
			getCategoryList(uid);
			getFriendList(uid);
			// The list is empty only when no headers came back, because getFriendList appends one
			// entry per header; the table is then left alone and true is returned.
			if (mAllFriendListEntity == null || mAllFriendListEntity.isEmpty() || mAllFriendListEntity == null || mAllFriendListEntity.isEmpty()) {
				return true;
			}
			if (mFriendListFailed) {
				// A class whose members did not come would lose its stored contacts in the rewrite
				// below, so the table is left as it is.
				return false;
			}
			
			//把好友信息保存到数据库中
			ContactsDataDao contactsDao = new ContactsDataDao(mContext, "contacts.db");
			// The table is cleared and rebuilt in full, so each class's stored rows depend on that
			// class's list here.
			contactsDao.clearTable();
			
			// Index i here matches header i in mCategoryListEntity, which supplies the gid and cid
			// of every member row.
			for (int i = 0; i < mAllFriendListEntity.size(); i++) {
				ArrayList list = (ArrayList) mAllFriendListEntity.get(i);
				for (int j = 0; j < list.size(); j++) {
					IMContactsDBEntity contactsdbdata = new IMContactsDBEntity();
					// Rows are written only for members with a non-null uid.
					if (((IMAddressEntity) list.get(j)).uid != null) {

						contactsdbdata.gid = ((IMAddressEntity) mCategoryListEntity.get(i)).group_id;
						contactsdbdata.cid = ((IMAddressEntity) mCategoryListEntity.get(i)).class_id;
						contactsdbdata.uid = (((IMAddressEntity) list.get(j)).uid);
						contactsdbdata.realname = (((IMAddressEntity) list.get(j)).strRealName);
						contactsdbdata.nickname = (((IMAddressEntity) list.get(j)).strNickName);
						contactsdbdata.imsign = (((IMAddressEntity) list.get(j)).strIMSign);
						contactsdbdata.usertype = (((IMAddressEntity) list.get(j)).usertype);
						contactsdbdata.avatar = (((IMAddressEntity) list.get(j)).url);
						contactsDao.insert(contactsdbdata);

						
					}
				}
			}
			contactsDao.closeDb();
			
			// Runs after the database is closed, so the application reloads its contacts from the
			// rows just written.
			MyApplication.getInstance().loadIMContactsDB();

			return true;
		}

		return false;

	}

	/**
	 * Returns null when either list is empty, so callers must check; otherwise builds a new
	 * adapter over the current lists.
	 */
	public IMAddressListAdapter getAdapter(Context context) {
		if (mCategoryListEntity.size() == 0 || mFriendListEntity.size() == 0)
			mAdapter = null;
		else
			mAdapter = new IMAddressListAdapter(context, mCategoryListEntity,
					mFriendListEntity);
		return mAdapter;
	}
	
	/**
	 * Flattens only the parent lists, header by header, so students never appear in the result.
	 */
	public ArrayList getAllFriends(){
		ArrayList AllFriends = new ArrayList();
		for (int i = 0; i < mFriendListEntity.size(); i++) {
			ArrayList list = (ArrayList) mFriendListEntity.get(i);
			for (int j = 0; j < list.size(); j++) {
				AllFriends.add((IMAddressEntity)list.get(j));
			}
		}
		
		return AllFriends;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// The adapter is bound whatever doInBackground returned, using whatever the lists hold.
		if (mLvData != null) {
			mAdapter = new IMAddressListAdapter(mContext, mCategoryListEntity,
					mFriendListEntity);
			mLvData.setAdapter(mAdapter);
			CommonUtils.dismissLoading();

		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mLvData != null) {
			CommonUtils.showLoading(mContext);
		}
		// An adapter from an earlier run was given these same list objects, so it is notified
		// before they are cleared.
		if (mAdapter != null) {
			mAdapter.notifyDataSetInvalidated();
		}
		mCategoryListEntity.clear();
		mFriendListEntity.clear();
		mAllFriendListEntity.clear();
	}
}
