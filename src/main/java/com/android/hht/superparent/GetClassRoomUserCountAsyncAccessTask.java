/*
 * On a background thread, fetches the classroom member list for the activity's course and counts
 * the entries in data.members. On the UI thread, the count is stored as text in
 * mCourseInfoEntity.number and shown on the member button. Any failure leaves the result null, and
 * the stored number is shown unchanged.
 */
package com.android.hht.superparent;

import android.os.AsyncTask;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class GetClassRoomUserCountAsyncAccessTask extends AsyncTask<Void, Void, Integer> {
	final AvActivity activity;

	GetClassRoomUserCountAsyncAccessTask(AvActivity activity) {
		this.activity = activity;
    }
	
	@Override
	protected Integer doInBackground(Void... params) {
		// Stays null unless the response reports success and has a members array.
		Integer iResult = null;
		JSONObject	jObjResult = HttpDao.getClassRoomUserList(activity.mCourseInfoEntity.courseId);
		if (null != jObjResult) {
			LogUtils.e("AvActivity", "get assigner result = " + jObjResult.toString());
			boolean bSucc = jObjResult.optBoolean("success");
			if (bSucc) {		
				JSONObject jObjData = jObjResult.optJSONObject("data");
				if (null != jObjData) {
					try {
						// getJSONArray throws when "members" is missing, and the catch then leaves
						// the result null.
						JSONArray jAryOther = jObjData.getJSONArray("members");
						if (null != jAryOther) {
							iResult = jAryOther.length();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return iResult;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		
		if (null != result) {
			activity.mCourseInfoEntity.number = result + "";
		}
		
		// Runs even when the result is null, so the button then shows the old stored number again.
		activity.mMemberListButton.setText(activity.mCourseInfoEntity.number);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
