/*
 * Shows a contact given by the uid and usertype extras. The role label is chosen from usertype at
 * once, then getUserInfo fetches the name, mobile number and avatar in the background. The fetched
 * data object is stored in mInfo, and the chat button passes it on to ChatActivity, so that button
 * does nothing until the fetch succeeds.
 */
package com.android.hht.superparent;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.thread.ImageDownloadThread;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.f.ImageLoader;
import com.android.hht.superproject.g.CommonUtils;

import org.json.JSONObject;

/**
 * 联系人资料（extras uid、usertype：1 老师，3 家长）：服务器上的姓名、头像、电话，可以发消息。
 */
public class ContactInfoActivity extends RootActivity implements View.OnClickListener {

	private String mUid;
	private String mUsertype;
	private JSONObject mInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_info);
		mUid = getIntent().getStringExtra("uid");
		mUsertype = getIntent().getStringExtra("usertype");
		((TextView) findViewById(R.id.tv_contact_role)).setText("3".equals(mUsertype) ? R.string.msg_role_parent
				: "1".equals(mUsertype) ? R.string.msg_role_teacher : R.string.msg_role_student);
		findViewById(R.id.btn_contact_back).setOnClickListener(this);
		findViewById(R.id.btn_contact_chat).setOnClickListener(this);
		// Without a network only the role is shown, and mInfo stays null, which keeps chat
		// disabled.
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showToast(this, R.string.network);
			return;
		}
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				return HttpDao.getUserInfo(mUid);
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				// A null reply, or one whose "success" is not true, counts as a failure.
				if (result == null || !result.optBoolean("success")) {
					CommonUtils.showToast(ContactInfoActivity.this, R.string.network_error);
					return;
				}
				mInfo = result.optJSONObject("data");
				((TextView) findViewById(R.id.tv_contact_name)).setText(mInfo.optString("realname"));
				((TextView) findViewById(R.id.tv_contact_mobile)).setText(mInfo.optString("mobile"));
				// The avatar is loaded only when its URL is non-empty, and is drawn round.
				if (mInfo.optString("avatar").length() > 0) {
					new ImageLoader().loadImage(mInfo.optString("avatar"), (ImageView) findViewById(R.id.iv_contact_head),
							ContactInfoActivity.this, ImageDownloadThread.SHAPETYPE_ROUND);
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_contact_back) {
			finish();
		} else if (v.getId() == R.id.btn_contact_chat && mInfo != null) {
			Intent intent = new Intent(this, ChatActivity.class);
			// CLEAR_TOP reuses a ChatActivity already in the task by closing the activities above
			// it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("chatType", 0);
			intent.putExtra("uid", mUid);
			intent.putExtra("userName", mInfo.optString("realname"));
			intent.putExtra("url", mInfo.optString("avatar"));
			intent.putExtra("usertype", mUsertype);
			// The profile's imsign, together with uid and usertype, forms the peer key that
			// ChatActivity opens.
			intent.putExtra("IMSign", mInfo.optString("imsign"));
			startActivity(intent);
		}
	}
}
