/*
 * Login screen: verify checks the typed credentials and LoginAccessTask performs the login. The
 * package-private fields act as shared state that the login task, ChildrenFetchThread,
 * AvatarThread and LoginHandler read and write. After login, profile and child data go to
 * preferences. LoginHandler then picks the next screen from the child list and the PersonInfo
 * extra.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.hht.superparent.entity.ClassInfo;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import java.util.ArrayList;

public class LoginActivity extends RootActivity implements View.OnClickListener {
	String user;
	String uid;
	private String gender;
	private String genderPerson;
	String charges;
	String credits;
	String realname;
	String imsign;

	String avatar;
	String usertoken;
	String signature;
	String class_id;

	String child_realname;
	String usertype;

	private static String SUCCESS = "1";
	/**
	 * Value of the PersonInfo extra that makes LoginHandler return through a broadcast instead of
	 * opening the main screen.
	 */
	static String personinfologin = "1";
	String location;
	private EditText login_pwd;
	private EditText login_user;
 
	String username;
	String password;
	Context mContext;
	private String splashTo;
	String logintime;
	String user_mobile;

	private boolean relogin;
	String childUid;
	/**
	 * Created fresh by getBabyInfo and filled with ClassInfo entries by ChildrenFetchThread;
	 * saveChildInfo reads its first entry.
	 */
	ArrayList list;

	/**
	 * The default Handler constructor binds to the looper of the thread that creates the activity,
	 * so worker threads post results here to be handled on that thread.
	 */
	Handler handler = new LoginHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
		// Pre-fills the username that saveUserInfo stored, so a returning user only types the
		// password.
		SharedPrefs prefs = new SharedPrefs(mContext, "plogin_info");
		String userName = prefs.getString("plogin_name", "");
		if (!TextUtils.isEmpty(userName)) {
			login_user.setText(userName);
		}
	}

	private final String PACTION_NAME = "PsendMessage";

	/**
	 * 校验输入的用户名和密码，通过后登录
	 * */

	private void verify() {
		username = login_user.getText().toString().trim();
		password = login_pwd.getText().toString().trim();

		if (username.equals("")) {
			CommonUtils.showToast(mContext, R.string.validate_username);
		} else if (CommonUtils.isMobileNumber(username) || CommonUtils.isEmail(username)) {
 
			if (password.equals("")) {
				CommonUtils.showToast(mContext, R.string.validate_password);
			} else if (CommonUtils.textLength(password) < 6 || CommonUtils.textLength(password) > 16) {
				CommonUtils.showToast(mContext, R.string.validate_password_error);
			} else {
				if (CommonUtils.isNetworkAvailable(mContext)) {
					getUserInfo();
				} else {
					CommonUtils.showToast(mContext, R.string.nonetwork);
				}
			}
		} else {
			CommonUtils.showToast(mContext, R.string.validate_phone);
		}

 

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.other_login:
			startActivity(new Intent(mContext, RegisterActivity.class));
			break;
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.login:
			verify();
			break;
		case R.id.forget_password:
			Intent forget_password = new Intent(mContext,
					ForgetPasswordActivity.class);
			startActivity(forget_password);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mContext = this;
		Intent intent = getIntent();
		location = intent.getStringExtra("PersonInfo");
		// These extras are read before initView, which uses them: a splashTo of 1 hides the back
		// button, and relogin true shows a login-failure toast.
		splashTo = intent.getStringExtra("success");
		relogin = intent.getBooleanExtra("relogin", false);
		initView();
	}

	private void initView() {
		Button back = (Button) this.findViewById(R.id.btn_back);
		TextView ohter_login;
		ohter_login = (TextView) this.findViewById(R.id.other_login);
		ohter_login.setText(R.string.no_number);
		login_user = (EditText) this.findViewById(R.id.login_name);
		login_pwd = (EditText) this.findViewById(R.id.login_password);
		Button login = (Button) this.findViewById(R.id.login);
		TextView forget_password = (TextView) findViewById(R.id.forget_password);
		if (!TextUtils.isEmpty(splashTo)) {
			if (splashTo.equals(SUCCESS)) {
				back.setVisibility(View.GONE);
			} else {
				back.setVisibility(View.VISIBLE);
			}
		}
		ohter_login.setOnClickListener(this);
		login.setOnClickListener(this);
		forget_password.setOnClickListener(this);
		back.setOnClickListener(this);

		if (relogin) {
			CommonUtils.showToast(this, R.string.loginfailure);
		}

	}

	private void getUserInfo() {
		new LoginAccessTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 获取孩子的信息
	 */
	final void getBabyInfo() {
		// A new list for each attempt keeps children from an earlier attempt out of this one, and
		// it must exist before the thread starts adding to it.
		list = new ArrayList();
		new ChildrenFetchThread(this).start();
	}
 

	final void downloadImg() {
		new AvatarThread(this).start();
	}

	/**
	 * Writes the profile that LoginAccessTask copied in; the plogin_info entry below is what
	 * onResume reads back.
	 */
	final void saveUserInfo() {
		SharedPrefs prefs = new SharedPrefs(mContext, "UserInfo");
		prefs.putString("user_name", user);
		prefs.putString("user_id", uid);
		prefs.putString("charges", charges);
		prefs.putString("usertype", usertype);
		prefs.putString("credits", credits);
		prefs.putString("realname", realname);
		prefs.putString("imsign", imsign);

		prefs.putString("avatar", avatar);
		prefs.putString("signature", signature);
		prefs.putString("usertoken", usertoken);
		prefs.putString("logintime", logintime);
		prefs.putString("user_mobile", user_mobile);
		prefs.commit();

		SharedPrefs loginPrefs = new SharedPrefs(mContext, "plogin_info");
		loginPrefs.putString("plogin_name", username);
		loginPrefs.commit();
	}

	final void saveChildInfo() {
		SharedPrefs prefs = new SharedPrefs(mContext, "child_info");
		// Only the first child is stored; LoginHandler calls this only when the list is non-empty,
		// so get(0) always has an entry.
		String childrenUID = ((ClassInfo) list.get(0)).getUid();
		String childrenrealname = ((ClassInfo) list.get(0)).getRealname();
		String classId = ((ClassInfo) list.get(0)).getClass_id();
		String className = ((ClassInfo) list.get(0)).getClass_name();
		String chilUserToken = ((ClassInfo) list.get(0)).getUsertoken();
		gender = ((ClassInfo) list.get(0)).getGender();

		genderValue();
		prefs.putString("child_id", childrenUID);
		prefs.putString("child_realname", childrenrealname);
		prefs.putString("child_class_id", classId);
		prefs.putString("child_class_name", className);
		prefs.putString("usertoken", chilUserToken);
		prefs.putString("child_gender", genderPerson);
		// child_number records how many children the server returned.
		prefs.putInt("child_number", list.size());
		prefs.commit();
	}

	private void genderValue() {
		// Maps code 1 to male, 2 to female and 0 to undisclosed; an empty or other value leaves
		// genderPerson as it was.
		if (!TextUtils.isEmpty(gender)) {
			if (gender.equals("1")) {
				genderPerson = "男";
			} else if (gender.equals("2")) {
				genderPerson = "女";
			} else if (gender.equals("0")) {
				genderPerson = "保密";
			}
		}
	}
}
