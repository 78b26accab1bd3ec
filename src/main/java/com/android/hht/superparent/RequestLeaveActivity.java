/*
 * Collects a leave request for a child, with start and end times and a reason, and sends it to a
 * teacher of the child's class. Each time field opens a DateTimePickDialogUtil tagged with its
 * slot, and confirmTime stores the chosen time as epoch seconds in times. submit checks the
 * reason, both times and the network, then an AsyncTask looks up the teachers, lets headTeacher
 * pick the receiver and sends the request. On success it sets RESULT_OK and finishes.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.util.DateTimePickDialogUtil;
import com.android.hht.superparent.util.PublicUtils;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 给孩子请假：起止时间、原因，交给孩子班级的班主任（makeRequestForLeave）。成功后返回 RESULT_OK。
 */
public class RequestLeaveActivity extends RootActivity implements View.OnClickListener,
		DateTimePickDialogUtil.OnTimeOKConfirmClickListener {

	/**
	 * These indexes into times are also passed as the dialog tag, and confirmTime reads them back
	 * with getTag to know which slot to fill.
	 */
	private static final int TAG_START = 0;
	private static final int TAG_END = 1;

	/**
	 * classID comes from child_info; when it is empty, headTeacher accepts teachers of any class.
	 */
	private String uid, childID, classID;
	/** 起止时间（秒），未选时为 null */
	private String[] times = new String[2];
	private TextView startTV, endTV;
	private EditText contentET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_request_leave);
		childID = getIntent().getStringExtra("childID");
		uid = new SharedPrefs(this, "UserInfo").getString("user_id", null);
		classID = new SharedPrefs(this, "child_info").getString("child_class_id", "");

		((TextView) findViewById(R.id.request_leave_title)).setText(R.string.classlife_leave_title);
		findViewById(R.id.request_leave_back).setOnClickListener(this);
		findViewById(R.id.request_leave_submit).setOnClickListener(this);
		startTV = (TextView) findViewById(R.id.request_leave_stime);
		endTV = (TextView) findViewById(R.id.request_leave_etime);
		contentET = (EditText) findViewById(R.id.request_leave_content);
		startTV.setOnClickListener(this);
		endTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.request_leave_back:
			finish();
			break;
		case R.id.request_leave_stime:
			pickTime(startTV, TAG_START);
			break;
		case R.id.request_leave_etime:
			pickTime(endTV, TAG_END);
			break;
		case R.id.request_leave_submit:
			submit();
			break;
		}
	}

	/**
	 * A new dialog is made for each tap, and the tag travels with it to confirmTime.
	 */
	private void pickTime(TextView view, int tag) {
		DateTimePickDialogUtil dialog = new DateTimePickDialogUtil(this, "");
		dialog.setOnTimeOKConfirmClickListener(dialog, this);
		dialog.dateTimePicKDialog(view, tag);
	}

	/**
	 * The text is parsed into a Calendar and its milliseconds are divided by 1000: 1500000000000
	 * ms is stored as "1500000000". Empty text clears the slot, so submit refuses until a time is
	 * picked again.
	 */
	@Override
	public void confirmTime(DateTimePickDialogUtil mDialog, String time) {
		// time 为 “yyyy年MM月dd日 HH:00:00”，取消时为空
		times[mDialog.getTag()] = TextUtils.isEmpty(time) ? null
				: String.valueOf(PublicUtils.getCalendarByInintData(time).getTimeInMillis() / 1000);
	}

	/**
	 * The checks run in this order: reason, both times, then network. Each failure shows a toast
	 * and returns without sending anything.
	 */
	private void submit() {
		final String content = contentET.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			CommonUtils.showToast(this, R.string.classlife_leave_reason);
			return;
		}
		if (times[TAG_START] == null || times[TAG_END] == null) {
			CommonUtils.showToast(this, R.string.classlife_leave_time_empty);
			return;
		}
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showToast(this, R.string.network_disconnect);
			return;
		}
		// executeOnExecutor runs the task on the thread pool instead of the default serial
		// executor.
		new AsyncTask<Void, Void, JSONObject>() {
			private String message;

			@Override
			protected void onPreExecute() {
				CommonUtils.showLoading(RequestLeaveActivity.this);
			}

			@Override
			protected JSONObject doInBackground(Void... params) {
				// The teacher lookup and the leave request run one after the other on the same
				// background thread.
				String receiver = headTeacher(HttpDao.teacherByStudent(childID));
				if (receiver == null) {
					// With no receiver the request is not sent; onPostExecute shows this message.
					message = getString(R.string.classlife_leave_no_teacher);
					return null;
				}
				JSONObject json = HttpDao.makeRequestForLeave(uid, childID, content, receiver,
						times[TAG_START], times[TAG_END], classID);
				// The server's message is kept for both success and failure, and onPostExecute
				// shows it either way.
				message = HttpHelper.returnMessage(json);
				return json;
			}

			@Override
			protected void onPostExecute(JSONObject json) {
				CommonUtils.dismissLoading();
				CommonUtils.showToast(RequestLeaveActivity.this, message);
				// Only a successful result closes the screen, so after a failure the form stays
				// filled in for another try.
				if (HttpHelper.returnResult(json)) {
					setResult(RESULT_OK);
					finish();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/** 孩子班级的班主任，没有班主任时取该班第一位老师 */
	private String headTeacher(JSONObject json) {
		// A failed result leaves teachers null, and the loop then finds nothing.
		JSONArray teachers = HttpHelper.returnResult(json) ? json.optJSONArray("data") : null;
		String first = null;
		for (int i = 0; teachers != null && i < teachers.length(); i++) {
			JSONObject t = teachers.optJSONObject(i);
			// Example: classID "5" with rows [A class 5 not head, B class 5 head] returns B's uid;
			// if no row has is_head "1", A's uid is kept as the fallback.
			if (TextUtils.isEmpty(classID) || classID.equals(t.optString("class_id"))) {
				if ("1".equals(t.optString("is_head"))) {
					return t.optString("uid");
				}
				if (first == null) {
					first = t.optString("uid");
				}
			}
		}
		// null when no teacher matches the class, which submit reports as no teacher.
		return first;
	}
}
