/*
 * Lists the classrooms of the child stored in preferences and lets the parent join one. onCreate
 * reads the user id and child id, attaches an adapter that reads mCourses directly, and starts
 * getClassRooms. Both network calls run on plain background threads and report through the
 * handler: what 0 replaces the list, 1 shows a server message as a toast, and 2 opens AvActivity.
 * toCourse turns a server classroom object into a CourseInfoEntity, both for list rows and for the
 * reply to a join.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hht.superparent.entity.CourseInfoEntity;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 远程课堂：孩子班级的课堂列表，点击加入课堂并进入
 */
public class RemoteClassroomActivity extends RootActivity implements AdapterView.OnItemClickListener {

	/** 加入课堂时的登录来源：手机 */
	private static final String LOGIN_FROM = "2";

	private String mUid = null;
	private String mChildId = null;
	/**
	 * Only handleMessage changes this list, on the main thread; background threads build their own
	 * list and pass it over in a message, and the adapter and onItemClick read it here.
	 */
	private ArrayList<CourseInfoEntity> mCourses = new ArrayList<CourseInfoEntity>();
	private CourseAdapter mAdapter = null;
	private TextView mTvEmpty = null;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The loading dialog shown before each request is dismissed here, whatever result
			// arrives.
			CommonUtils.dismissLoading();
			switch (msg.what) {
			case 0:
				mCourses.clear();
				// msg.obj is the list built in getClassRooms.
				mCourses.addAll((ArrayList<CourseInfoEntity>) msg.obj);
				mAdapter.notifyDataSetChanged();
				// The empty text shows only when zero rows came back, for example when the server
				// sends no rows array.
				mTvEmpty.setVisibility(mCourses.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			case 1:
				CommonUtils.showToast(RemoteClassroomActivity.this, (String) msg.obj);
				break;
			case 2:
				// The course passed on is the one parsed from the join reply, not the row that was
				// tapped.
				Intent intent = new Intent(RemoteClassroomActivity.this, AvActivity.class);
				intent.putExtra(AvActivity.EXTRA_COURSE, (CourseInfoEntity) msg.obj);
				startActivity(intent);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote_classroom);

		mUid = new SharedPrefs(this, "UserInfo").getString("user_id", "");
		mChildId = new SharedPrefs(this, "child_info").getString("child_id", "");

		ListView lv = (ListView) findViewById(R.id.lv_classroom);
		mTvEmpty = (TextView) findViewById(R.id.tv_classroom_empty);
		mAdapter = new CourseAdapter(this);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(this);

		getClassRooms();
	}

	private void getClassRooms() {
		CommonUtils.showLoading(this);
		new Thread() {
			public void run() {
				// This runs on the background thread, and the fixed arguments are sent the same
				// way on every call.
				JSONObject json = HttpDao.classRooms(mChildId, "0", "20", "1");
				if (HttpHelper.returnResult(json)) {
					ArrayList<CourseInfoEntity> list = new ArrayList<CourseInfoEntity>();
					JSONObject data = json.optJSONObject("data");
					// A missing data object or rows array gives an empty list, which case 0 shows
					// as the empty text rather than as an error.
					JSONArray rows = data == null ? null : data.optJSONArray("rows");
					for (int i = 0; rows != null && i < rows.length(); i++) {
						list.add(toCourse(rows.optJSONObject(i)));
					}
					handler.sendMessage(handler.obtainMessage(0, list));
				} else {
					CommonUtils.sendServerMessage(handler, json, 1);
				}
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mCourses directly, because getCount and getItem of the adapter read
		// the same list.
		final CourseInfoEntity course = mCourses.get(position);
		CommonUtils.showLoading(this);
		new Thread() {
			public void run() {
				JSONObject json = HttpDao.joinClassRoom(course.invitationCode, mUid, LOGIN_FROM);
				JSONObject data = json == null ? null : json.optJSONObject("data");
				// A join counts only when the result succeeds and the reply holds a classroom
				// object; anything else goes to the error path, including a null reply.
				if (HttpHelper.returnResult(json) && data != null && data.optJSONObject("classroom") != null) {
					handler.sendMessage(handler.obtainMessage(2, toCourse(data.optJSONObject("classroom"))));
				} else {
					CommonUtils.sendServerMessage(handler, json, 1);
				}
			}
		}.start();
	}

	/** 服务器的课堂（classrooms 的 rows、joinClassroom 的 classroom） */
	static CourseInfoEntity toCourse(JSONObject room) {
		// optString gives an empty string and optInt gives zero for absent keys, so a missing
		// field leaves a default instead of throwing; cm_likes is the only numeric field.
		CourseInfoEntity course = new CourseInfoEntity();
		course.courseId = room.optString("cm_id");
		course.title = room.optString("cm_name");
		course.courseDescription = room.optString("cm_desc");
		course.cm_stime = room.optString("cm_stime");
		course.cm_etime = room.optString("cm_etime");
		course.invitationCode = room.optString("cm_invitation_code");
		course.roomId = room.optString("cm_roomid");
		course.relationId = room.optString("cm_relationid");
		course.status = room.optString("cm_status");
		course.cm_login_from = room.optString("cm_login_from");
		course.cm_likes = room.optInt("cm_likes");
		course.uid = room.optString("uid");
		course.speaker = room.optString("realname");
		course.imsign = room.optString("imsign");
		course.number = room.optString("member_count");
		return course;
	}

	/**
	 * Keeps no copy of the data: it reads the outer mCourses, so it must be notified after that
	 * list changes, as case 0 does.
	 */
	private class CourseAdapter extends BaseAdapter {

		private Context mContext;

		CourseAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mCourses.size();
		}

		@Override
		public Object getItem(int position) {
			return mCourses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.course_item, parent, false);
			}
			CourseInfoEntity course = mCourses.get(position);
			((TextView) convertView.findViewById(R.id.tv_course_name)).setText(course.title);
			((TextView) convertView.findViewById(R.id.tv_course_teacher)).setText(
					mContext.getString(R.string.classroom_teacher, course.speaker));
			((TextView) convertView.findViewById(R.id.tv_course_time)).setText(CommonUtils.formatSeconds(course.cm_stime));
			// Status "1" and "2" get their own strings; any other value, including an empty one,
			// falls back to status_0.
			int status = "1".equals(course.status) ? R.string.classroom_status_1
					: "2".equals(course.status) ? R.string.classroom_status_2 : R.string.classroom_status_0;
			((TextView) convertView.findViewById(R.id.tv_course_status)).setText(status);
			return convertView;
		}
	}
}
