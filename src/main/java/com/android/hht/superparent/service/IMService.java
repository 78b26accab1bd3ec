/*
 * Runs the IM and audio/video login as a bound service for the parent app. A caller binds through
 * the static bind method. When the connection arrives, the binder's getService resets the SDK
 * helper and settings store, then logs in if the network is up, or otherwise only opens local
 * storage. The static mIMService and mContext hold the live instance and application context;
 * other classes reach the service through getInstance. Login credentials come from the "UserInfo"
 * preferences. Unbinding clears sounds and logs out of both the AV context and IM.
 */
package com.android.hht.superparent.service;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.hht.superparent.MyApplication;
import com.android.hht.superparent.avcontrol.QavsdkControl;
import com.android.hht.superparent.entity.CallbackBundleType;
import com.android.hht.superparent.im.Constant;
import com.android.hht.superparent.im.IMData;
import com.android.hht.superparent.im.IMSDKHelper;
import com.android.hht.superparent.im.UserInfoManager;
import com.android.hht.superparent.util.CallbackUtils;
import com.android.hht.superparent.util.LogUtils;
import com.android.hht.superparent.util.PlaySoundPool;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;
import com.tencent.openqq.IMSdkInt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMService extends Service {

	private static final String TAG = "IMService";

	/**
	 * Set only by the connection callback, so it stays null until binding has finished
	 * asynchronously.
	 */
	static IMService mIMService = null;
	static Context mContext = null;

	private static ServiceConnection conn = new ServiceConnection() {

		// service断开时调用
		public void onServiceDisconnected(ComponentName name) {
			mIMService = null;
		}

		// service绑定时调用
		public void onServiceConnected(ComponentName name, IBinder service) {
			IMBinder binder = (IMBinder) service;
			mIMService = binder.getService();
		}
	};

	public static boolean bind(Context context) {

		// The application context is stored because LoginToIMServer casts mContext to
		// MyApplication.
		mContext = context.getApplicationContext();

		// If already bound, no second binding is made and false is returned, though mContext is
		// still refreshed above.
		if (mIMService == null) {
			Intent it = new Intent(context, IMService.class);
			it.setAction("android.intent.action.ACTION_IM");
			it.setPackage(context.getPackageName());

			return context.bindService(it, conn, Context.BIND_AUTO_CREATE);
		}

		return false;
	}

	public static IMService getInstance() {
		return mIMService;
	}

	public static void unbind(Context context) {
		if (mIMService != null) {
			context.unbindService(conn);
			mIMService = null;
		}
		mContext = null;
	}

	/**
	 * Both are created in IMBinder.getService, so the settings and user-name methods here need
	 * that call to have run first.
	 */
	IMSDKHelper helper = null;
	IMData imdata = null;

	public boolean getSettingNotification() {
		return imdata.getSettingNotification();
	}

	public boolean getSettingSound() {
		return imdata.getSettingSound();
	}

	public boolean getSettingVibrate() {
		return imdata.getSettingVibrate();
	}

	private String userName = null;

	/**
	 * The field cached by setUserName wins; otherwise the name stored in IMData is used.
	 */
	public String getUserName() {
		if (userName != null) {
			return userName;
		}

		return imdata.getUserName();
	}

	/**
	 * Opens the SDK's local storage without a network login. The return value only says whether
	 * credentials were present: true means the request was sent, and isSuccess becomes true later,
	 * in the callback.
	 */
	public boolean initStorage(Context context) {

		// 获取登录连接需要的信息
		SharedPrefs sp = new SharedPrefs(context, "UserInfo");

		String userid = sp.getString("user_id", null);
		String imsign = sp.getString("imsign", null);
		String signature = sp.getString("signature", null);

		if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(imsign)
				|| TextUtils.isEmpty(signature)) {
			return false;
		}

		final TIMUser user = new TIMUser();

		user.setAccountType(Constant.ACCOUNT_TYPE);
		user.setAppIdAt3rd(Constant.OPEN_APPID);
		// The identifier is the user id, the IM sign and a fixed "3". For example, user_id "42"
		// and imsign "abc" give "42_abc_3". The same format is built in login.
		user.setIdentifier(userid + "_" + imsign + "_3");

		TIMManager.getInstance().initStorage(Constant.SDK_APPID, user,
				signature, new TIMCallBack() {

					@Override
					public void onError(int code, String desc) {

						LogUtils.e("IMService", "initStorage error");
					}

					@Override
					public void onSuccess() {

						LogUtils.e("IMService", "initStorage success");

						isSuccess = true;
					}
				});

		return true;
	}

	public boolean isClientStart() {
		return helper.getClientStarted();
	}

	/**
	 * Written from SDK callbacks and reset to false by getService before each new login attempt.
	 */
	boolean isSuccess = false;

	public boolean isSuccess() {
		return isSuccess;
	}

	/**
	 * Returns false only when a credential is missing. An exception thrown while starting the
	 * login is printed, and the method still returns true.
	 */
	public boolean login(Context context) {

		// 获取登录连接需要的信息
		SharedPrefs sp = new SharedPrefs(context, "UserInfo");

		String userid = sp.getString("user_id", null);
		String imsign = sp.getString("imsign", null);
		String signature = sp.getString("signature", null);

		if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(imsign)
				|| TextUtils.isEmpty(signature)) {
			return false;
		}

		try {
			LoginToIMServer(signature, userid + "_" + imsign + "_3");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * The AV context is started first, only if none exists, and a nonzero error code is just
	 * logged. The IM login then goes ahead either way.
	 */
	private void LoginToIMServer(final String userSig,
			final String identifier) {

		// 1.1 需要启动AVSDK上下文
		final QavsdkControl qavsdkControl = ((MyApplication) mContext)
				.getQavsdkControl();

		if (!qavsdkControl.hasAVContext()) {
			int loginErrorCode = qavsdkControl.startContext(identifier,
					userSig);

			LogUtils.e(TAG, "startContext mLoginErrorCode   " + loginErrorCode);

			if (loginErrorCode != 0) {
				LogUtils.e(TAG, "startContext mLoginErrorCode   "
						+ loginErrorCode);
			}
		}

		// 1.2 登录IM服务器
		final TIMUser user = new TIMUser();

		user.setAccountType(Constant.ACCOUNT_TYPE);
		user.setAppIdAt3rd(Constant.OPEN_APPID);
		user.setIdentifier(identifier);

		TIMManager.getInstance().login(Constant.SDK_APPID, user,
				userSig, new TIMCallBack() {

					@Override
					public void onError(int code, String desc) {

						LogUtils.e(TAG, "login imserver failed. code: " + code
								+ " errmsg: " + desc);

						qavsdkControl.onLogin(false, 0L, code);

						// The AV control is told of the failure before branching. Code 6208 sends
						// a force-offline callback to "SuperActivity". Every other code falls back
						// to opening local storage with the same user and signature.
						if (6208 == code) {
							CallbackUtils.callCallback("SuperActivity",
									CallbackBundleType.CALLBACK_FORCE_OFFLINE,
									null);
						} else {
							TIMManager.getInstance().initStorage(
									Constant.SDK_APPID, user,
									userSig, new TIMCallBack() {

										@Override
										public void onError(int code,
												String desc) {

											LogUtils.e(TAG,
													"initStorage error");
										}

										@Override
										public void onSuccess() {

											LogUtils.e(TAG,
													"initStorage success");

											isSuccess = true;
										}
									});
						}
					}

					@Override
					public void onSuccess() {

						LogUtils.d(TAG, "login succ");

						// Stores the identifier, not the raw user id, as the user name.
						IMService.this.setUserName(identifier);
						isSuccess = true;

						TIMGroupManager.getInstance().getGroupList(
								new TIMValueCallBack<List<TIMGroupBaseInfo>>() {

									@Override
									public void onError(int code, String desc) {

										LogUtils.e(TAG,
												"get gruop list failed: "
														+ code + " desc");
									}

									@Override
									public void onSuccess(
											List<TIMGroupBaseInfo> result) {

										// Rebuilt on every successful login from the full group
										// list and handed whole to UserInfoManager; a repeated
										// group id keeps the last name seen.
										Map<String, String> groupID2Name = new HashMap<String, String>();

										for (TIMGroupBaseInfo group : result) {

											LogUtils.e(TAG, "groupId = "
													+ group.getGroupId());
											LogUtils.e(TAG, "groupName = "
													+ group.getGroupName());

											groupID2Name.put(
													group.getGroupId(),
													group.getGroupName());
										}

										UserInfoManager
												.getInstance()
												.setGroupID2Name(groupID2Name);
									}
								});

						// The AV control gets the SDK's tiny id once the IM login succeeds.
						qavsdkControl.onLogin(true, IMSdkInt.get().getTinyId(),
								0);
					}
				});
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtils.e(TAG, "onBind");
		return new IMBinder(this);
	}

	@Override
	public void onCreate() {
		LogUtils.e(TAG, "onCreate");
		super.onCreate();

		startForeground(0, new Notification());
	}

	@Override
	public void onDestroy() {
		LogUtils.e(TAG, "onDestroy");
		super.onDestroy();

		stopForeground(true);
	}

	/**
	 * The AV context is stopped before the IM logout. Any exception from the IM logout is printed
	 * and swallowed, so onUnbind always completes.
	 */
	public void logout() {
		// 1 关闭视频退出
		// The service's own application, not mContext: unbind clears mContext before the system
		// delivers onUnbind, which calls this.
		final QavsdkControl qavsdkControl = ((MyApplication) getApplication())
				.getQavsdkControl();

		if (qavsdkControl.hasAVContext()) {
			qavsdkControl.stopContext();
		}

		// 2 IM退出登录
		try {
			TIMManager.getInstance().logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LogUtils.e(TAG, "onStart");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.e(TAG, "onStartCommand");

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Pairs with getService: the sound pool set up there is cleared here, and the session is ended
	 * before the system finishes unbinding.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		LogUtils.e(TAG, "onUnbind");

		PlaySoundPool.clear();
		logout();

		return super.onUnbind(intent);
	}

	public void setSettingNotification(boolean bSetting) {
		imdata.setSettingNotification(bSetting);
	}

	public void setSettingSound(boolean bSetting) {
		imdata.setSettingSound(bSetting);
	}

	public void setSettingVibrate(boolean bSetting) {
		imdata.setSettingVibrate(bSetting);
	}

	/**
	 * Writes both the stored value and the cache read first by getUserName.
	 */
	public void setUserName(String username) {
		imdata.setUserName(username);
		userName = username;
	}

	/**
	 * Hands the bound service its state when the connection callback asks for it.
	 */
	public static class IMBinder extends Binder {

		final IMService service;

		public IMBinder(IMService service) {
			this.service = service;
		}

		/**
		 * Every call recreates helper and imdata, resets isSuccess, and then logs in when
		 * CommonUtils.isNetworkAvailable(mContext) is true. Otherwise it only initialises storage.
		 */
		public IMService getService() {

			// Uses the static mContext from bind rather than the service's own context.
			PlaySoundPool.init(mContext);

			service.helper = new IMSDKHelper();
			service.helper.init(mContext);
			service.imdata = new IMData(mContext);

			service.isSuccess = false;

			// The returned booleans are ignored; a failed attempt shows up only as isSuccess
			// staying false.
			if (CommonUtils.isNetworkAvailable(mContext)) {
				service.login(mContext);
			} else {
				service.initStorage(mContext);
			}

			return service;
		}
	}
}
