/*
 * Fetches a classroom's speaker and members on a background thread and turns them into
 * IMAddressEntity rows, skipping the current user. On the UI thread it stops running animators,
 * clears the member strip, and reorders the rows so raise-hand users come first, then voice users,
 * then the rest. It then adds one view for each row through addAttachmentView. If the result is
 * empty, it falls back to activity.procMemberList.
 */
package com.android.hht.superparent;

import android.os.AsyncTask;

import com.android.hht.superparent.entity.IMAddressEntity;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class GetClassRoomUserListAsyncAccessTask extends AsyncTask<Void, Void, Integer> {
	final AvActivity activity;

	GetClassRoomUserListAsyncAccessTask(AvActivity activity) {
		this.activity = activity;
    }
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs only after the
	 * background step has finished.
	 */
	private ArrayList<IMAddressEntity> list = new ArrayList<IMAddressEntity>();
	@Override
	protected Integer doInBackground(Void... params) {
		Integer iResult = null;
		JSONObject jObjResult =HttpDao.getClassRoomUserList(activity.mCourseInfoEntity.courseId);
		// A missing response counts as zero rows, so the result is never null and onPostExecute
		// falls back to procMemberList.
		if (null == jObjResult) {
			iResult = 0;
		} else {
			LogUtils.e("AvActivity", "get assigner result = " + jObjResult.toString());
			boolean bSucc = jObjResult.optBoolean("success");
			if (bSucc) {
				JSONObject jObjData = jObjResult.optJSONObject("data");
				if (null != jObjData) {
					try {
						// getJSONObject throws if "classroom" is absent; the catch then also skips
						// the members, so the list stays empty.
						JSONObject jObjSpeaker = jObjData.getJSONObject("classroom");
						IMAddressEntity speaker = new IMAddressEntity();
						speaker.uid = jObjSpeaker.optString("uid");
						speaker.strRealName = jObjSpeaker
								.optString("realname");
						speaker.strIMSign = jObjSpeaker.optString("imsign");
						speaker.url = jObjSpeaker.optString("avatar");
						speaker.usertype = jObjSpeaker.optString("usertype");
						// The current user is left out of both the speaker and the member entries.
						if(!activity.mCurUserID.equals(speaker.uid)){
							list.add(speaker);
						}
						JSONArray jAryOther = jObjData.getJSONArray("members");
						if (null != jAryOther) {
							int iOtherCount = jAryOther.length();
							for (int i = 0; i < iOtherCount; i++) {
								JSONObject jObjOth = jAryOther.getJSONObject(i);
								IMAddressEntity other = new IMAddressEntity();
								other.uid = jObjOth.optString("uid");
								other.strRealName = jObjOth
										.optString("realname");
								other.strIMSign = jObjOth.optString("imsign");
								other.url = jObjOth.optString("avatar");
								other.usertype = jObjOth.optString("usertype");
								if (!activity.mCurUserID.equals(other.uid)) {
									list.add(other);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// For example, a speaker plus 3 members, where the current user is one of the members,
			// gives 3.
			iResult = list.size();
		}
		return iResult;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (null != result) {
			if (result > 0) {
				if (null != activity.animator) {
					activity.animator.cancel();
					activity.animator = null;
				}

				// Each row's tag is expected to be a ViewHolder; its animator is cancelled before
				// the rows are removed.
				int childNum = activity.mLlPerson.getChildCount();
				for (int i = 0; i < childNum; i++) {
					ViewHolder holder = (ViewHolder) activity.mLlPerson.getChildAt(i).getTag();						
					if(null != holder){
						if(null != holder.animator){
							holder.animator.cancel();
							holder.animator = null;
						}
					}				
				}

				activity.mLlPerson.removeAllViews();

				activity.mMemberListButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.av_render_head_icon_selector, 0, 0);
				
	            //获取 虚线框中的所有成员  begin
            	ArrayList<IMAddressEntity> tempRaiseList = new ArrayList<IMAddressEntity>();
	            if (null!=activity.mRaiseHandUserList&&activity.mRaiseHandUserList.size()>0) {
		            // Walks backwards so that remove(i) never shifts entries not yet visited;
		            // break moves each entry at most once. Matching relies on
		            // IMAddressEntity.equals. Because of the backward walk the group is reversed:
		            // for the list [A,B,C] with A and C raised, tempRaiseList becomes [C,A].
		            for (int i=list.size()-1;i>=0;i--) {
						for (int j=0;j<activity.mRaiseHandUserList.size();j++) {
	            			if (list.get(i).equals(activity.mRaiseHandUserList.get(j))) {
	            				tempRaiseList.add(list.get(i));
	            				list.remove(i);
	            				break;
							}
						}
					}
	            }
	          //获取 虚线框中的所有成员  end
	          //获取语音中所有成员  begin
            	ArrayList<IMAddressEntity> tempVoiceList = new ArrayList<IMAddressEntity>();
	            if (null!=activity.mVoiceUserList&&activity.mVoiceUserList.size()>0) {
		            // Runs after the raise-hand pass, so a user in both lists lands only in the
		            // raise-hand group.
		            for (int i=list.size()-1;i>=0;i--) {
						for (int j=0;j<activity.mVoiceUserList.size();j++) {
	            			if (list.get(i).equals(activity.mVoiceUserList.get(j))) {
	            				tempVoiceList.add(list.get(i));
	            				list.remove(i);
	            				break;
							}
						}
					}
	            }
	          //获取语音中所有成员  end
	            //顺序（虚线框中，语音中，其他成员）
	            if (null!=tempVoiceList&&tempVoiceList.size()>0) {
	            	// Voice users are inserted at the front first and raise-hand users are then
	            	// inserted before them, which gives the final order.
	            	list.addAll(0,tempVoiceList);
				}
	            if (null!=tempRaiseList&&tempRaiseList.size()>0) {
	            	list.addAll(0, tempRaiseList);
				}
	            
	            for (int i = 0; i < list.size(); i++) {
	            	activity.addAttachmentView(list.get(i).uid,list.get(i).strRealName, list.get(i).strIMSign, list.get(i).usertype, list.get(i).url);
				}

			} else {
				// With zero rows, the strip is left to procMemberList instead of being rebuilt
				// here.
				activity.procMemberList();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
