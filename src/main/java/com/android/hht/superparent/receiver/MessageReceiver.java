/*
 * Handles callbacks from the XG push SDK. A shown notification is saved through
 * NotificationService and bumps unread counters in the "xingemessage" preferences, picked by title
 * or by the custom-content "type". A "version" in the custom content sets the new-version flag,
 * deletes the old update package and fires SettingActivity's callback. A clicked notification puts
 * its content and version into the shared Session and, for homework titles, sets XINGE_MESSAGE_TO.
 * A text message titled "班级活动" bumps its own counter, and the remaining callbacks do nothing.
 */
package com.android.hht.superparent.receiver;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.hht.superparent.SettingActivity;
import com.android.hht.superparent.entity.CallbackBundleType;
import com.android.hht.superparent.entity.UpdateDataInfo;
import com.android.hht.superparent.entity.XGNotification;
import com.android.hht.superparent.service.NotificationService;
import com.android.hht.superparent.update.CheckUpdateDao;
import com.android.hht.superparent.util.CallbackUtils;
import com.android.hht.superparent.util.LogUtils;
import com.android.hht.superparent.util.Session;
import com.android.hht.superparent.util.SharedPrefUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽验证通知接收
 */
public class MessageReceiver extends XGPushBaseReceiver {

	public static final String LogTag = "TPushReceiver";

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {

		// The Session is process-wide state, so code that later reads "firewarelog" sees the
		// content of the most recently clicked notification.
		Session.getSession().put("firewarelog",
				message.getContent());
		
		String customConntent = message.getCustomContent();
		if (!TextUtils.isEmpty(customConntent)) {
			try {
				// Malformed custom content only logs the JSONException, and the homework check
				// below still runs.
				JSONObject jsonObject = new JSONObject(customConntent);
				String version = jsonObject.optString("version");
				// optString yields an empty string for a missing key, so the Session "version" is
				// overwritten only when the push actually carries one.
				if (!TextUtils.isEmpty(version))
					Session.getSession().put("version", version);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Both homework titles, new and updated, set XINGE_MESSAGE_TO to a fixed 1 rather than
		// counting, so repeated clicks leave it at 1.
		if (message.getTitle().equals("班级作业")||message.getTitle().equals("班级作业更新")) {
			SharedPrefUtil sharedPrefUtil=new SharedPrefUtil(context, "xingemessage");
			sharedPrefUtil.putInt("XINGE_MESSAGE_TO", 1);
			sharedPrefUtil.commit();
		} 
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult message) {
		// Returns before anything is stored when the SDK hands over a null context or message.
		if (context == null || message == null) {
			return;
		}
		XGNotification notification = new XGNotification();
		notification.setMsg_id(message.getMsgId());
		notification.setTitle(message.getTitle());
		notification.setContent(message.getContent());
		notification.setNotificationActionType(message
				.getNotificationActionType());
		// 动作内容
		notification.setActivity(message.getActivity());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		// The receive time is recorded in local time to the second, using the device's default
		// locale.
		notification.setUpdate_time(sdf.format(Calendar.getInstance().getTime()));
		// 保存在数据库
		NotificationService service = NotificationService.getInstance(context);
		// The notification is saved before any counter is touched, so it is recorded even if a
		// later step throws.
		service.save(notification);
		
		System.out.println("**************"+message.getCustomContent());

		String type = null;
		String version = null;
		try {
			// If the custom content is absent or not JSON, type and version stay null, so the
			// classroom counter and the new-version flag below are skipped while the other
			// counters still count.
			JSONObject jsonObject = new JSONObject(
					String.valueOf(message.getCustomContent()));
			type = jsonObject.optString("type");
			version = jsonObject.optString("version");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// “最新版本标记”：只有带新版本号（custom content 的 version）的推送
		if (!TextUtils.isEmpty(version)) {
		// In the "NEWVERSION" preferences, newversion=true marks an announced update, and "bcz" is
		// written alongside it with a fixed value.
		SharedPrefUtil sharedPrefUtils=new SharedPrefUtil(context,"NEWVERSION");
		sharedPrefUtils.putBoolean("newversion", true);
		sharedPrefUtils.putString("bcz", "12345bcz");
		sharedPrefUtils.commit();
		}

		SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context,
				"xingemessage");
		if (message.getTitle().equals("班级作业")||message.getTitle().equals("班级作业更新")) {
			int homework_NUMBER = 0;
			// This is a read, increment and write: a stored 2 becomes 3, and a missing key starts
			// from 0, giving 1.
			homework_NUMBER = sharedPrefUtil.getInt("homework_NUMBER", 0) + 1;
			sharedPrefUtil.putInt("homework_NUMBER", homework_NUMBER);
			sharedPrefUtil.commit();
		} 
		// The notification's title was copied from the message above, so this compares the same
		// string as the homework check.
		if (notification.getTitle().equals("班级公告")) {
			int news_NUMBER = 0;
			news_NUMBER = sharedPrefUtil.getInt("CLASS_NOTICE_NUMBER", 0) + 1;
			sharedPrefUtil.putInt("CLASS_NOTICE_NUMBER", news_NUMBER);
			sharedPrefUtil.commit();
		}
		// The literal comes first, so a null type left by a failed parse compares false instead of
		// throwing.
		if ("createClassroom".equals(type)) {
			int long_range_class_NUMBER = 0;
			long_range_class_NUMBER = sharedPrefUtil.getInt(
					"long_range_class_NUMBER", 0) + 1;
			sharedPrefUtil.putInt("long_range_class_NUMBER",
					long_range_class_NUMBER);
			sharedPrefUtil.commit();
		}
		// A new-version notification removes any previously downloaded update package and then
		// tells the settings screen through its callback.
		if (!TextUtils.isEmpty(version)) {
		// The result of delete is ignored, so the callback below fires whether or not the old
		// package was removed.
		File file = new File("/mnt/sdcard/SuperFile/SuperParentUpdate.apk");
		if (file.exists()) {
			file.delete();
		}
		// No bundle is passed; the callback type alone tells the settings screen that an update
		// exists.
		CallbackUtils.callCallback(SettingActivity.TAG,
				CallbackBundleType.CALLBACK_EXIST_UPDATE, null);
		}
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {

		System.out.println("消息标题：" + message.getTitle() + "消息内容："
				+ message.getContent());
		// Only text messages titled "班级活动" are counted; any other title is printed and nothing
		// else happens.
		if (message.getTitle().equals("班级活动")) {
			SharedPrefUtil sharedPrefUtils = new SharedPrefUtil(context,
					"xingemessage");
			int school_news_NUMBER = 0;
			school_news_NUMBER = sharedPrefUtils.getInt("CLASS_DYNAMIC_NUMBER",
					0) + 1;
			sharedPrefUtils.putInt("CLASS_DYNAMIC_NUMBER", school_news_NUMBER);
			sharedPrefUtils.commit();
		}
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
	}

	/**
	 * Fetches update info off the main thread and only logs it; execute needs at least two
	 * strings, because params[0] and params[1] are both passed to CheckUpdateDao.getUpdateInfo.
	 */
	class UpdateAsyncTask extends AsyncTask<String, Integer, UpdateDataInfo> {

		@Override
		protected UpdateDataInfo doInBackground(String... params) {
			return CheckUpdateDao.getUpdateInfo(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(UpdateDataInfo result) {
			LogUtils.e("当前应用的版本   updateInfo ====  " + result);
			super.onPostExecute(result);
		}

	}
}
