package com.android.hht.superparent.view;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.android.hht.superparent.R;
import com.android.hht.superparent.adapter.IMGroupAdapter;
import com.android.hht.superparent.entity.IMGroupEntity;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.util.CharacterParser;
import com.android.hht.superparent.util.LogUtils;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;
import com.android.hht.superproject.view.SuperPullRefreshListView;
import com.android.hht.superproject.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class group list, loaded in one pass with no paging.
 */
public class IMGroupsView extends View {

	private static final String TAG = "IMGroupsView";

	Context mContext = null;
	private View mView = null;
	SuperPullRefreshListView mLvData = null;
	ArrayList mGroupListEntity = new ArrayList();
	IMGroupAdapter mAdapter = null;

	public IMGroupsView(Context context) {
		super(context);
		mContext = context;
		mView = LayoutInflater.from(mContext).inflate(R.layout.im_groups, null);
		mLvData = (SuperPullRefreshListView) mView
				.findViewById(R.id.im_group_list);
		mLvData.setCanRefresh(true);
		mLvData.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (CommonUtils.isNetworkAvailable(mContext)) {
					update();
					mLvData.onRefreshComplete();
				} else {
					mLvData.onRefreshComplete();
					CommonUtils.showToast(mContext, R.string.network);
				}

			}
		});
		mLvData.setCanLoadMore(false);
		// The first load runs once, at construction.
		update();
	}

	public View getView() {

		return mView;
	}

	public void update() {
		AsyncAccessTask task = new AsyncAccessTask();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});

	}

	/*
	 * Loads the class groups of the logged-in user from the server.
	 */
	class AsyncAccessTask extends AsyncTask<Void, Void, Boolean> {
		/** The groups this task reads, put into mGroupListEntity in onPostExecute. */
		ArrayList mGroups = new ArrayList();

		@Override
		protected void onPreExecute() {
			// The list is cleared on the UI thread before the background fetch. Invalidating keeps
			// the adapter from showing stale rows.
			mGroupListEntity.clear();
			if (mAdapter != null)
				mAdapter.notifyDataSetInvalidated();
		}

		protected Boolean doInBackground(Void... params) {
			String uid = null;

			SharedPrefs spUtil = new SharedPrefs(mContext, "UserInfo");
			uid = spUtil.getString("user_id", "");
			// An empty user_id leaves the list empty. onPostExecute ignores the returned flag.
			if (TextUtils.isEmpty(uid)) {
				return false;
			}
			getCroupList(uid, mGroups);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The list is refilled here on the UI thread, replacing whatever an earlier task put
			// there. The adapter is attached again even when it already exists, so the view
			// redraws from the refilled list.
			mGroupListEntity.clear();
			mGroupListEntity.addAll(mGroups);
			if (mAdapter == null) {
				mAdapter = new IMGroupAdapter(mContext, mGroupListEntity);
				mLvData.setAdapter(mAdapter);
			} else {
				mLvData.setAdapter(mAdapter);
			}
		}
	}

	/**
	 * Runs on the background thread from doInBackground and appends into groupList, the task's
	 * own list, which the UI does not read. Any exception, including a null response, is caught,
	 * and entries added so far are kept.
	 */
	public void getCroupList(String uid, ArrayList groupList) {
		try {
			JSONObject objectData = HttpDao.getClassinfo(uid, "1");
			LogUtils.e(TAG, "wzp debug getClassinfo result = "+objectData);
			Boolean status = objectData.optBoolean("success");
			if (status) {
				JSONArray jsonArrayData = objectData.optJSONArray("data");
				if (jsonArrayData != null) {
					for (int i = 0; i < jsonArrayData.length(); i++) {
						JSONObject item = jsonArrayData.optJSONObject(i);
						// Entries that are not JSON objects are skipped.
						if (item != null) {
							IMGroupEntity imGroupEntity = new IMGroupEntity();
							// The R.string.forum suffix becomes part of groupName, which is also
							// the sort key.
							imGroupEntity.groupName = item.optString("class_name") + mContext.getString(R.string.forum);
							imGroupEntity.groupID = item
									.optString("group_id");
							imGroupEntity.classID = item
									.optString("class_id");
							imGroupEntity.classNick = item.optString("class_nick"); 
							groupList.add(imGroupEntity);
						}

					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Sorting is skipped for fewer than two groups.
		if (groupList.size() >= 2) {
			Collections.sort(groupList, new GroupComparator());
		}

	}

	/**
	 * Orders groups by CharacterParser.getSelling of groupName, ignoring case. If that throws, the
	 * pair counts as equal.
	 */
	class GroupComparator implements Comparator<IMGroupEntity> {
		@Override
		public int compare(IMGroupEntity entity1, IMGroupEntity entity2) {
			int result = 0;

			try {
				String pinyin1 = CharacterParser.getInstance().getSelling(
						entity1.groupName);
				String pinyin2 = CharacterParser.getInstance().getSelling(
						entity2.groupName);
				result = pinyin1.compareToIgnoreCase(pinyin2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}
}
