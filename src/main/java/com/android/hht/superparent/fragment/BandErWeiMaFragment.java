/*
 * Binds a child to the logged-in parent by scanning a code. The button starts CaptureActivity for
 * a result; onActivityResult keeps the scanned text in result and calls BandBabyInfo, which sends
 * it to the server on a worker thread. Handler case 0 saves the returned child id and name to
 * "child_info" and calls getBabyInfo, which looks up that child's name and class. Case 2 then
 * opens BabyInfoActivity when success is "200", or broadcasts PsendMessage when saoma is "202",
 * and finishes the activity. The worker threads fill the shared fields before they send the
 * message that the handler acts on.
 */
package com.android.hht.superparent.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.hht.superparent.BabyInfoActivity;
import com.android.hht.superparent.R;
import com.android.hht.superparent.code.CaptureActivity;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BandErWeiMaFragment extends Fragment implements OnClickListener {

	private static final String TAG = BandErWeiMaFragment.class
			.getSimpleName();
	private View view;
	/**
	 * result holds the scanned text from onActivityResult; user_uid holds the parent id from the
	 * "UserInfo" prefs.
	 */
	String user_uid, result;
	String realname, child_id, child_realname;
	private final String PACTION_NAME = "PsendMessage";
	/**
	 * success and saoma come from the arguments of the fragment tagged "data" and stay null
	 * without it; case 2 then takes neither branch and only finishes.
	 */
	String success;
	String saoma;
	String class_name;

	/**
	 * 扫描宝宝二维码的请求码
	 */
	private static final int BABYCODE = 3;

	/**
	 * Needs result set by onActivityResult and user_uid set by initView.
	 */
	private void BandBabyInfo() {
		new Thread() {
			@Override
			public void run() {

				JSONObject object = HttpDao.addchcode(user_uid, result);
				if (HttpHelper.returnResult(object)) {

					try {
						JSONObject data = (JSONObject) object.get("data");
						child_id = data.getString("uid");
						child_realname = data.getString("realname");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Sent even if parsing above threw; child_id and child_realname then keep
					// whatever values they had before.
					CommonUtils.sendServerMessage(handler, object, 0);

				} else {
					CommonUtils.sendServerMessage(handler, object, 1);
				}
			}
		}.start();
	}

	/**
	 * Called from handler case 0 once child_id is known. For example, with entries whose uids are
	 * "a" and "b" and child_id "b", realname and class_name come from "b". If nothing matches,
	 * both keep their earlier values, which are null on the first run.
	 */
	final void getBabyInfo() {

		new Thread() {
			@Override
			public void run() {
				JSONObject object = HttpDao.getChildren(user_uid);
				if (HttpHelper.returnResult(object)) {
					try {
						JSONArray data = (JSONArray) object.get("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject obj = (JSONObject) data.get(i);
							// Only the child just bound (child_id) is kept.
							if (obj.getString("uid").equals(child_id)) {
								realname = obj.getString("realname");
								class_name = obj.getString("class_name");
							}
						}
						CommonUtils.sendServerMessage(handler, object, 2);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					CommonUtils.sendServerMessage(handler, object, 3);
				}

			}
		}.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_erweima, container, false);
		initView();
		getFragmentManager().findFragmentByTag("data");
		return view;
	}

	private void initView() {
		SharedPrefs spf = new SharedPrefs(getActivity(), "UserInfo");
		user_uid = spf.getString("user_id", "");
		if (null != getFragmentManager().findFragmentByTag("data")) {
			success = getFragmentManager().findFragmentByTag("data")
					.getArguments().getString("success");

			saoma = getFragmentManager().findFragmentByTag("data")
					.getArguments().getString("saoma");
		}
		Button code = (Button) view.findViewById(R.id.bt_erweima);
		code.setOnClickListener(this);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A request may end after the user has left this screen; then there is no activity.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				// Writes the "child_info" keys that BabyFragment.onResume reads back.
				SharedPrefs spf = new SharedPrefs(getActivity(), "child_info");
				spf.putString("child_id", child_id);
				spf.putString("child_realname", child_realname);
				spf.commit();
				getBabyInfo();
				break;

			case 1:
				String info = (String) msg.obj;
				CommonUtils.showToast(getActivity(), info);
				break;
			case 2:

				// Comparing the literal first stays null-safe when no "data" fragment supplied
				// success.
				if ("200".equals(success)) {
					SharedPrefs spf1 = new SharedPrefs(getActivity(), "child_info");
					spf1.putString("child_class_name", class_name);
					spf1.putString("child_realname", realname);
					spf1.commit();
					String info1 = (String) msg.obj;
					CommonUtils.showToast(getActivity(), info1);
					Intent intent = new Intent(getActivity(),
							BabyInfoActivity.class);
					startActivity(intent);

				} else if ("202".equals(saoma)) {
					Intent loginBroadcast = new Intent(PACTION_NAME);
					getActivity().sendBroadcast(loginBroadcast);
				}

				// Runs after either branch, so the screen closes whenever the child lookup
				// succeeds.
				getActivity().finish();

				break;

			case 3:
				String info2 = (String) msg.obj;
				CommonUtils.showToast(getActivity(), info2);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bt_erweima:
			intent = new Intent(getActivity(), CaptureActivity.class);
			intent.putExtra("baby_info", BABYCODE);
			// The same BABYCODE goes out as the "baby_info" extra and as the request code;
			// onActivityResult switches on it and reads the scanned text back under the same key.
			startActivityForResult(intent, BABYCODE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = getActivity();
		// A cancelled scan does nothing, and on RESULT_OK data is read without a null check.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case BABYCODE:
				result = data.getStringExtra("baby_info");

				BandBabyInfo();

				break;

			default:
				break;
			}
		}
	}

}
