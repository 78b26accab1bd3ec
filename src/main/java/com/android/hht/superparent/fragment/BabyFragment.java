/*
 * Drives the parent's profile screen. onCreateView registers a broadcast receiver, fills the views
 * from the "UserInfo" and "child_info" SharedPrefs, then starts a background fetch of the parent's
 * children into childList. Taps on the info and reward rows go to one screen or another depending
 * on whether childList is empty. The receiver refetches the children after the PsendMessage,
 * join_class and exit_class broadcasts, and finishes the host activity on puser_out. onResume
 * reloads the user id and the child name so changes made elsewhere show on return, and
 * onDestroyView must unregister what onCreateView registered.
 */
package com.android.hht.superparent.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.BabyInfoActivity;
import com.android.hht.superparent.BabyInfoCompActivity;
import com.android.hht.superparent.BabyPriseActivity;
import com.android.hht.superparent.ExerciseActivity;
import com.android.hht.superparent.LoginActivity;
import com.android.hht.superparent.PersonInfoActivity;
import com.android.hht.superparent.R;
import com.android.hht.superparent.SettingActivity;
import com.android.hht.superparent.entity.ClassInfo;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.thread.ImageDownloadThread;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.f.ImageLoader;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class BabyFragment extends Fragment implements OnClickListener {

	/**
	 * Set by onCreateView before initView runs, because every findViewById call goes through it.
	 */
	private View view;
	/**
	 * Raw list of ClassInfo, replaced as a whole by the fetch thread and never changed in place.
	 */
	ArrayList childList;
	TextView tv_login;
	/**
	 * Sent to LoginActivity as the "PersonInfo" extra when the login text is tapped.
	 */
	private static String personinfologin = "1";
	TextView tv_name;
	ImageView iv_header;
	SharedPrefs sp;
	private final String PACTION_NAME = "PsendMessage";
	private static final String PUSER_OUT = "puser_out";
	/**
	 * Empty string while no user is logged in; isLogin, onClick and onResume test for that.
	 */
	String uid;
	private String img;
	private TextView tv_baby_name;
	private String child_Uid;
	private String child_realname;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_baby, container, false);
		childList = new ArrayList();
		// Must be paired with the unregisterReceiver in onDestroyView; registering again on each
		// new view without unregistering would leave extra receivers behind.
		registerBoradcastReceiver();
		initView();
		// Runs after initView because the thread sends the uid field, which initView loads from
		// the prefs.
		getBabyInfo();
		return view;

	}

	public void onDestroyView() {
		// Undoes the registration made in onCreateView while the activity is still attached.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}

	/**
	 * Fetches the children on a background thread and puts them in childList from that thread.
	 * The click handlers only test whether it is empty.
	 */
	final void getBabyInfo() {

		new Thread() {
			@Override
			public void run() {
				 // Reads the uid field when the thread runs, not when getBabyInfo was called.
				 JSONObject object = HttpDao.getChildren(uid);
				 // When HttpHelper.returnResult(object) is false, the response goes to the handler as message 2.
				 if (HttpHelper.returnResult(object))
				 {
					 // Built separately and assigned to childList only after every entry has
					 // parsed.
					 ArrayList list = new ArrayList();
					 try {
						 // Any missing key throws and skips message 1, and childList keeps the
						 // previous fetch.
						 JSONArray data = (JSONArray) object.get("data");
						 for (int i = 0 ; i < data.length() ; i++)
						 {
							 JSONObject obj = (JSONObject) data.get(i);
							 // This local uid is the child's and shadows the fragment's uid field,
							 // which stays the parent's.
							 String uid =  obj.getString("uid");
							 String s_name =  obj.getString("s_name");
							 String creditid =  obj.getString("creditid");
							 String nfckey =  obj.getString("nfckey");
							 String gender =  obj.getString("gender");
							 String realname =  obj.getString("realname");
							 String class_name =  obj.getString("class_name");
							 String avatar =  obj.getString("avatar");
							 String class_id =  obj.getString("class_id");
							 ClassInfo info = new ClassInfo();
							 info.setAvatar(avatar);
							 info.setClass_name(class_name);
							 info.setCreditid(creditid);
							 info.setGender(gender);
							 info.setNfckey(nfckey);
							 info.setClass_id(class_id);
							 info.setRealname(realname);
							 info.setS_name(s_name);
							 info.setUid(uid);
							 list.add(info);
						 }
						 childList = list;
						// Message 1 has no case in the handler, so it falls into default and
						// changes nothing on screen.
						CommonUtils.sendServerMessage(handler, object, 1);  
					} catch (Exception e) {
						e.printStackTrace();
					}
				    
				 }else{
					  CommonUtils.sendServerMessage(handler, object, 2); 
				 }
			   
			}
		}.start();
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the fragment; the worker threads post to it rather than touching views themselves.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bitmap bitmap = null;
			switch (msg.what) {
			case 0:
				bitmap = (Bitmap) msg.obj;
				if (bitmap != null) {
					iv_header.setImageBitmap(bitmap);
				}
				break;

			case 2:
				// Expects msg.obj to be a String; any other type throws ClassCastException here.
				String info = (String) msg.obj;
				CommonUtils.showToast(getActivity(), info);
				break;
			default:
				break;
			}
		}
	};

	private void initView() {
		// Loads everything initView shows from SharedPrefs; onResume later re-reads uid and the
		// child fields, but not the avatar or the user's realname.
		sp = new SharedPrefs(getActivity(), "UserInfo");
		SharedPrefs childp = new SharedPrefs(getActivity(), "child_info");
		child_Uid = childp.getString("child_id", "");
		child_realname = childp.getString("child_realname", "");
		img = sp.getString("avatar", "");
		uid = sp.getString("user_id", "");
		String realname = sp.getString("realname", "");
		iv_header = (ImageView) view.findViewById(R.id.iv_user_baby_header);
		tv_name = (TextView) view.findViewById(R.id.tv_user_name);
		
		tv_login = (TextView) view.findViewById(R.id.tv_baby_login);
		RelativeLayout ly_baby_info = (RelativeLayout) view
				.findViewById(R.id.ly_baby_info);
		RelativeLayout ly_baby_exercise = (RelativeLayout) view
				.findViewById(R.id.ly_baby_exercise);
		RelativeLayout ly_baby_set = (RelativeLayout) view
				.findViewById(R.id.ly_baby_set);
		RelativeLayout ly_baby_reward = (RelativeLayout) view
				.findViewById(R.id.ly_baby_reward);
		ImageView iv_userinfo = (ImageView) view.findViewById(R.id.iv_userinfo);
		tv_baby_name = (TextView) view.findViewById(R.id.tv_baby_name);
		tv_baby_name.setText(child_realname);
		
		if (img == null) {
			iv_header.setImageResource(R.drawable.icon_login_bg);
		} else {
			new ImageLoader().loadImage(img, iv_header,
					getActivity(), ImageDownloadThread.SHAPETYPE_ROUND);
		}
		// Called after uid is loaded, because it compares uid with "".
		isLogin();

		tv_name.setText(realname);

		iv_userinfo.setOnClickListener(this);
		ly_baby_info.setOnClickListener(this);
		ly_baby_exercise.setOnClickListener(this);
		ly_baby_set.setOnClickListener(this);
		ly_baby_reward.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		iv_header.setOnClickListener(this);
	}

	private void isLogin() {
		if (uid.equals("")) {
			tv_login.setVisibility(View.VISIBLE);
		} else {
			tv_login.setVisibility(View.GONE);
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ly_baby_info:
			// Until the first fetch succeeds, childList is the empty list made in onCreateView.
			// For example, tapping this row right after the screen opens leads to
			// BabyInfoCompActivity with a toast, not to BabyInfoActivity.
			if (childList.size() == 0) {
				startActivity(new Intent(getActivity(),
						BabyInfoCompActivity.class));
				CommonUtils.showToast(getActivity(), R.string.checkbaby);
			} else {
				startActivity(new Intent(getActivity(), BabyInfoActivity.class));
			}
			break;
		case R.id.ly_baby_reward:
			if (childList.size() == 0) {
				startActivity(new Intent(getActivity(),
						BabyInfoCompActivity.class));
				CommonUtils.showToast(getActivity(), R.string.checkbaby);
			} else {
				startActivity(new Intent(getActivity(), BabyPriseActivity.class));
			}
			break;
		case R.id.ly_baby_exercise:
			startActivity(new Intent(getActivity(), ExerciseActivity.class));
			break;
		case R.id.ly_baby_set:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.tv_baby_login:
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("PersonInfo", personinfologin);
			startActivity(intent);
			break;
		case R.id.iv_user_baby_header:
			// A tap on the header only opens login when no uid is stored; with a uid it does
			// nothing.
			if (TextUtils.isEmpty(uid)) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.iv_userinfo:
			if (!TextUtils.isEmpty(uid)) {
				startActivity(new Intent(getActivity(), PersonInfoActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads uid so a login or logout done in another activity is seen on return. This
		// method can only show the login text; hiding it happens in isLogin and the PsendMessage
		// branch of the receiver.
		uid = sp.getString("user_id", "");
		if (TextUtils.isEmpty(uid)) {
			tv_login.setVisibility(View.VISIBLE);
		}
		// Picks up a child bound meanwhile, for example the child_realname that
		// BandErWeiMaFragment writes to "child_info".
		SharedPrefs childp = new SharedPrefs(getActivity(), "child_info");
		child_Uid = childp.getString("child_id", "");
		child_realname = childp.getString("child_realname", "");
		tv_baby_name.setText(child_realname);
	}

	/**
	 * Listens for four actions; onReceive tests each one separately with if statements, not with
	 * else-if.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(PUSER_OUT);
		myIntentFilter.addAction(PACTION_NAME);
		myIntentFilter.addAction("join_class");
		myIntentFilter.addAction("exit_class");
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// BandErWeiMaFragment sends this action without a "userHeader" extra; bm is then null
			// and the current header image stays.
			if (action.equals(PACTION_NAME)) { // 相同时，进行逻辑处理
				Bitmap bm = intent.getParcelableExtra("userHeader");
				if (bm != null) {
					iv_header.setImageBitmap(bm);
				}
				String realname = sp.getString("realname", "");

				tv_name.setText(realname);
				tv_login.setVisibility(View.GONE);
				tv_name.setVisibility(View.VISIBLE);
				getBabyInfo();
			}
			if(action.equals(PUSER_OUT)){
				// A logout broadcast closes the host activity, not just this fragment.
				getActivity().finish();
			}
			if(action.equals("join_class")){
				getBabyInfo();
			}
			if(action.equals("exit_class")){
				getBabyInfo();
			}
		}
	};

}
