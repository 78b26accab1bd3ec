/*
 * Handles an incoming group voice call described by the JSON in the "msg" extra. parse turns it
 * into a GroupPhoneInfoEntity whose member list backs the grid, with the caller already marked.
 * Input that cannot be parsed closes the screen at once. Answering asks the shared QavsdkControl
 * to enter the audio room named by relationId. On success, mRoomDelegate switches the screen to
 * talking, turns decline into hang up and marks the current user. mInCall records a successful
 * entry, and hangUp leaves the room only in that case, whether it is called by the button or by
 * onDestroy.
 */
package com.android.hht.superparent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.hht.superparent.adapter.GroupPhonePersonListAdapter;
import com.android.hht.superparent.avcontrol.QavsdkControl;
import com.android.hht.superparent.entity.AvMode;
import com.android.hht.superparent.entity.GroupPhoneInfoEntity;
import com.android.hht.superparent.entity.IMGroupMemberEntity;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;
import com.tencent.av.sdk.AVError;
import com.tencent.av.sdk.AVRoomMulti;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群组语音来电：显示发起人和成员，接听或拒绝。
 * "msg" 为 JSON：{uid, speaker（发起人）, relationId（语音房间）, list[{uid, usertype, nickname, realname, avatar, imsign}]}
 */
public class GroupPhoneAnswerActivity extends RootActivity implements View.OnClickListener {

	private GroupPhoneInfoEntity mInfo = null;
	private QavsdkControl mQavsdkControl = null;
	private String mCurUserID = null;
	private GroupPhonePersonListAdapter mAdapter = null;
	private TextView mTvStatus = null;
	private Button mBtnAnswer = null;
	private Button mBtnDecline = null;
	/**
	 * True only between a successful room entry and hangUp.
	 */
	private boolean mInCall = false;

	private AVRoomMulti.Delegate mRoomDelegate = new AVRoomMulti.Delegate() {

		@Override
		public void onEnterRoomComplete(int result) {
			if (result != AVError.AV_OK) {
				CommonUtils.showToast(GroupPhoneAnswerActivity.this, R.string.group_phone_failed);
				return;
			}
			mInCall = true;
			mTvStatus.setText(R.string.group_phone_talking);
			mBtnAnswer.setVisibility(View.GONE);
			mBtnDecline.setText(R.string.group_phone_hangup);
			for (Object o : mInfo.list) {
				IMGroupMemberEntity member = (IMGroupMemberEntity) o;
				// Marks the current user as joined in the grid.
				if (mCurUserID.equals(member.uid)) {
					member.bIsCheck = true;
				}
			}
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onExitRoomComplete() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_phone_answer);

		mQavsdkControl = ((MyApplication) getApplication()).getQavsdkControl();
		mCurUserID = new SharedPrefs(this, "UserInfo").getString("user_id", "");
		mInfo = parse(getIntent().getStringExtra("msg"));
		// Returning here skips all view setup. onDestroy still calls hangUp, which does nothing
		// because mInCall is false.
		if (mInfo == null) {
			finish();
			return;
		}

		((TextView) findViewById(R.id.group_phone_caller)).setText(
				getString(R.string.group_phone_invite, mInfo.speaker));
		mTvStatus = (TextView) findViewById(R.id.group_phone_status);
		mAdapter = new GroupPhonePersonListAdapter(this, mInfo.list);
		((GridView) findViewById(R.id.group_phone_members)).setAdapter(mAdapter);
		mBtnAnswer = (Button) findViewById(R.id.group_phone_answer);
		mBtnAnswer.setOnClickListener(this);
		mBtnDecline = (Button) findViewById(R.id.group_phone_decline);
		mBtnDecline.setOnClickListener(this);
	}

	private static GroupPhoneInfoEntity parse(String msg) {
		try {
			// Malformed text throws JSONException. The catch below turns any failure into a null
			// result.
			JSONObject json = new JSONObject(msg);
			GroupPhoneInfoEntity info = new GroupPhoneInfoEntity();
			info.uid = json.optString("uid");
			info.speaker = json.optString("speaker");
			info.relationId = json.optString("relationId");
			info.list = new ArrayList<IMGroupMemberEntity>();
			JSONArray list = json.optJSONArray("list");
			// A missing list yields a call with no members.
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				IMGroupMemberEntity member = new IMGroupMemberEntity();
				member.uid = o.optString("uid");
				member.usertype = o.optString("usertype");
				member.nickname = o.optString("nickname");
				member.realname = o.optString("realname");
				member.avatar = o.optString("avatar");
				member.imsign = o.optString("imsign");
				// 发起人已在通话中
				member.bIsCheck = info.uid.equals(member.uid);
				info.list.add(member);
			}
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_phone_answer:
			// A relationId that is not a number skips enterRoom and ends in the failure toast.
			int ret = AVError.AV_ERR_INVALID_ARGUMENT;
			try {
				ret = mQavsdkControl.enterRoom(Integer.parseInt(mInfo.relationId), AvMode.AV_MODE_AUDIO,
						mRoomDelegate);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Only an immediate rejection is caught here. Success or failure of the entry arrives
			// in mRoomDelegate.
			if (ret != AVError.AV_OK) {
				CommonUtils.showToast(this, R.string.group_phone_failed);
			}
			break;
		case R.id.group_phone_decline:
			// onDestroy calls hangUp again after finish, but by then mInCall is false.
			hangUp();
			finish();
			break;
		}
	}

	private void hangUp() {
		if (mInCall) {
			// Cleared first so any later call does not exit the room a second time.
			mInCall = false;
			mQavsdkControl.exitRoom();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开界面即挂断
		hangUp();
	}
}
