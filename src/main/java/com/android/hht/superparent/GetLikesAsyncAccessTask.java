/*
 * Fetches the classroom record for the course on a background thread and reads its cm_likes string
 * as an int. On the UI thread it stores the count in mCourseInfoEntity and shows it. For the
 * speaker only, it swaps the icon depending on whether the count is zero. A failed request or an
 * unparsable value gives null, and the previous count is shown.
 */
package com.android.hht.superparent;

import android.os.AsyncTask;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.util.LogUtils;

import org.json.JSONObject;

class GetLikesAsyncAccessTask extends AsyncTask<Void, Void, Integer> {
	final AvActivity activity;

	GetLikesAsyncAccessTask(AvActivity activity) {
		this.activity = activity;
    }
	
	@Override
	protected Integer doInBackground(Void... params) {
		Integer iResult = null;
		
		JSONObject jObjResult = HttpDao.classRoom(activity.mCourseInfoEntity.uid,
				activity.mCourseInfoEntity.courseId);
		if (null != jObjResult) {
			LogUtils.e("AvActivity", "get likes result = " + jObjResult.toString());
			boolean bSucc = jObjResult.optBoolean("success");
			if (bSucc) {
				JSONObject jObjData = jObjResult.optJSONObject("data");
				if (null != jObjData) {
					try {
						JSONObject jClassRoonInfo = jObjData.optJSONObject("classroom");
						if (null != jClassRoonInfo) {
							// A missing or non-numeric cm_likes makes parseInt throw; the catch
							// leaves the result null.
							iResult = Integer.parseInt(jClassRoonInfo.optString("cm_likes"));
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
			activity.mCourseInfoEntity.cm_likes = result;
		}
		
		// Runs even on a null result, so the old stored count is shown again.
		activity.mPraiseNum.setText(activity.mCourseInfoEntity.cm_likes + "");
		if (activity.mCourseInfoEntity.bIsSpeaker) {
			// Zero likes selects the _nor_ drawable and any other count selects the other one;
			// non-speakers keep their current icon.
			if (0 == activity.mCourseInfoEntity.cm_likes) {
				activity.mPraiseNum.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.av_btn_pin_nor_selector, 0, 0);
			} else {
				activity.mPraiseNum.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.av_btn_pin_selector, 0, 0);				
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
