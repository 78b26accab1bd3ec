/*
 * Runs a remote class screen. onCreate reads the course passed under EXTRA_COURSE, fills in the
 * title, member count and like count, asks the shared QavsdkControl to enter the course's video
 * room, and starts three background requests. When the room reports a successful entry,
 * mRoomDelegate starts a one-second timer, and mHandler turns message 257 into an hh:mm:ss readout
 * of second and message 1 into a toast. mLlPerson holds one view per member added by
 * addAttachmentView, each tagged with its ViewHolder, and those tags are read back when the member
 * list is opened. Leaving by back or the quit button goes through quitRoom, and onDestroy cancels
 * the timer and leaves the room if still inside.
 */
package com.android.hht.superparent;

import android.animation.Animator;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hht.superparent.adapter.MemberListAdapter;
import com.android.hht.superparent.avcontrol.QavsdkControl;
import com.android.hht.superparent.avsdk.MemberInfo;
import com.android.hht.superparent.entity.AvMode;
import com.android.hht.superparent.entity.CourseInfoEntity;
import com.android.hht.superparent.entity.IMAddressEntity;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;
import com.tencent.av.sdk.AVError;
import com.tencent.av.sdk.AVRoomMulti;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 远程课堂：视频（AVSDK）、课堂成员、点赞、上课时长、退出课堂
 */
public class AvActivity extends RootActivity implements View.OnClickListener {

	/** 课堂信息 CourseInfoEntity */
	public static final String EXTRA_COURSE = "CourseInfoEntity";

	CourseInfoEntity mCourseInfoEntity = null;
	String mCurUserID = null;
	QavsdkControl mQavsdkControl = null;
	int mRotationAngle = 0;
	/**
	 * Elapsed seconds read by message 257. For example 3725 is shown as 01:02:05.
	 */
	int second = 0;
	Animator animator = null;
	LinearLayout mLlPerson = null;
	TextView mMemberListButton = null;
	TextView mPraiseNum = null;
	ArrayList<IMAddressEntity> mRaiseHandUserList = new ArrayList<IMAddressEntity>();
	ArrayList<IMAddressEntity> mVoiceUserList = new ArrayList<IMAddressEntity>();

	private TextView mTvTime = null;
	private ListView mLvMember = null;
	private Timer mVideoTimer = null;
	/**
	 * Enabled in onResume only when the device can detect orientation, and disabled again in
	 * onPause.
	 */
	VideoOrientationEventListener mOrientationEventListener = null;

	/**
	 * Created on the UI thread while the activity is constructed, so its messages are handled on
	 * the main looper and may touch views.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 257:
				// Hours are not wrapped, so 90000 seconds reads 25:00:00.
				mTvTime.setText(String.format(Locale.CHINA, "%02d:%02d:%02d", second / 3600,
						second / 60 % 60, second % 60));
				break;
			case 1:
				// Message 1 expects a String in obj, which becomes the toast text.
				CommonUtils.showToast(AvActivity.this, (String) msg.obj);
				break;
			}
		}
	};

	private AVRoomMulti.Delegate mRoomDelegate = new AVRoomMulti.Delegate() {

		@Override
		public void onEnterRoomComplete(int result) {
			// The timer exists only after an AV_OK entry, so mVideoTimer stays null when entry
			// fails; onDestroy checks for that.
			if (result == AVError.AV_OK) {
				mVideoTimer = new Timer();
				// First tick after one second, then one tick every second.
				mVideoTimer.schedule(new VideoTimerTask(AvActivity.this), 1000, 1000);
			} else {
				CommonUtils.showToast(AvActivity.this, R.string.av_enter_room_failed);
			}
		}

		@Override
		public void onExitRoomComplete() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_av);

		mCourseInfoEntity = (CourseInfoEntity) getIntent().getSerializableExtra(EXTRA_COURSE);
		// Empty string when no user id is stored.
		mCurUserID = new SharedPrefs(this, "UserInfo").getString("user_id", "");
		mQavsdkControl = ((MyApplication) getApplication()).getQavsdkControl();

		((TextView) findViewById(R.id.av_title)).setText(mCourseInfoEntity.title);
		mTvTime = (TextView) findViewById(R.id.av_time);
		mLlPerson = (LinearLayout) findViewById(R.id.av_person);
		mLvMember = (ListView) findViewById(R.id.av_member_lv);
		mMemberListButton = (TextView) findViewById(R.id.av_member_list);
		mMemberListButton.setText(mCourseInfoEntity.number);
		mMemberListButton.setOnClickListener(this);
		mPraiseNum = (TextView) findViewById(R.id.av_praise);
		mPraiseNum.setText(mCourseInfoEntity.cm_likes + "");
		mPraiseNum.setOnClickListener(this);
		findViewById(R.id.av_quit).setOnClickListener(this);

		mOrientationEventListener = new VideoOrientationEventListener(this, this,
				SensorManager.SENSOR_DELAY_UI);

		// Starts as AV_ERR_INVALID_ARGUMENT, so a relationId that is not a number skips enterRoom
		// and still ends in the failure toast below.
		int ret = AVError.AV_ERR_INVALID_ARGUMENT;
		try {
			ret = mQavsdkControl.enterRoom(Integer.parseInt(mCourseInfoEntity.relationId),
					AvMode.AV_MODE_VIDEO, mRoomDelegate);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Only an immediate rejection is caught here. The actual entry result arrives later in
		// onEnterRoomComplete.
		if (ret != AVError.AV_OK) {
			CommonUtils.showToast(this, R.string.av_enter_room_failed);
		}

		new GetClassRoomUserCountAsyncAccessTask(this).execute();
		new GetClassRoomUserListAsyncAccessTask(this).execute();
		new GetLikesAsyncAccessTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mOrientationEventListener.canDetectOrientation()) {
			mOrientationEventListener.enable();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mOrientationEventListener.disable();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the room was never entered successfully.
		if (null != mVideoTimer) {
			mVideoTimer.cancel();
		}
		// Drops pending time updates so the handler does not write to views of a destroyed
		// activity.
		mHandler.removeMessages(257);
		// Leaves the room only while QavsdkControl reports being inside it, which covers endings
		// that did not pass through quitRoom.
		if (mQavsdkControl.getIsInRoom()) {
			mQavsdkControl.exitRoom();
		}
	}

	@Override
	public void onBackPressed() {
		// Back is routed through quitRoom so the server is notified as well.
		quitRoom();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.av_member_list:
			// Acts as a toggle. The list is rebuilt from the member strip on each opening, so it
			// matches the strip's current contents.
			if (mLvMember.getVisibility() == View.VISIBLE) {
				mLvMember.setVisibility(View.GONE);
			} else {
				ArrayList<MemberInfo> members = new ArrayList<MemberInfo>();
				for (int i = 0; i < mLlPerson.getChildCount(); i++) {
					// Every child of mLlPerson must carry a ViewHolder tag, as addAttachmentView
					// sets.
					ViewHolder holder = (ViewHolder) mLlPerson.getChildAt(i).getTag();
					members.add(new MemberInfo(holder.realname));
				}
				mLvMember.setAdapter(new MemberListAdapter(this, members));
				mLvMember.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.av_praise:
			// The like request runs off the main thread. AsyncTask must be started on the UI
			// thread, so the refresh is posted through mHandler.
			new Thread() {
				public void run() {
					JSONObject json = HttpDao.likeClassRoom(mCourseInfoEntity.courseId, mCurUserID);
					if (HttpHelper.returnResult(json)) {
						mHandler.post(new Runnable() {
							public void run() {
								new GetLikesAsyncAccessTask(AvActivity.this).execute();
							}
						});
					} else {
						// On failure the server's reply goes to mHandler as message 1, which shows
						// it as a toast.
						CommonUtils.sendServerMessage(mHandler, json, 1);
					}
				}
			}.start();
			break;
		case R.id.av_quit:
			quitRoom();
			break;
		}
	}

	/** 退出课堂：离开视频房间，通知服务器 */
	private void quitRoom() {
		// Leaves the video room first, then tells the server on a background thread. courseId is
		// copied to a final local for that thread.
		mQavsdkControl.exitRoom();
		final String courseId = mCourseInfoEntity.courseId;
		new Thread() {
			public void run() {
				HttpDao.quitClassRoom(courseId, mCurUserID);
			}
		}.start();
		// finish does not wait for the server notice to complete.
		finish();
	}

	/** 成员栏里加一个成员 */
	void addAttachmentView(String uid, String realname, String imsign, String usertype, String url) {
		ViewHolder holder = new ViewHolder();
		// Inflated with the strip as parent but not attached, so addView below attaches it exactly
		// once.
		holder.v = LayoutInflater.from(this).inflate(R.layout.layout_member_item, mLlPerson, false);
		holder.ivPhoto = (ImageView) holder.v.findViewById(R.id.member_item_photo);
		holder.tvName = (TextView) holder.v.findViewById(R.id.member_item_name);
		holder.tvName.setText(realname);
		holder.uid = uid;
		holder.realname = realname;
		holder.imsign = imsign;
		holder.usertype = usertype;
		holder.url = url;
		// The tag lets onClick read realname back when it builds the member list.
		holder.v.setTag(holder);
		mLlPerson.addView(holder.v);
	}

	/** 课堂里没有其他成员：清空成员栏 */
	void procMemberList() {
		// Clearing the strip also empties the member list the next time it is opened.
		mLlPerson.removeAllViews();
	}
}
