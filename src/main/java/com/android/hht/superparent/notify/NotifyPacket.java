/*
 * Builds, posts and cancels status-bar notifications for private chats, class group chats and file
 * downloads. The three builders share one static map from a string key to a notification id,
 * filled from a counter that starts at SuperConstants.NOTIFY_ID_PACKET, so repeated posts for the
 * same key replace one notification instead of stacking. Each builder also uses that id as the
 * PendingIntent request code, which keeps the tap intents of different keys apart. cancelAll
 * clears both the map and the counter, so ids are handed out again from the base.
 */
package com.android.hht.superparent.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.android.hht.superparent.MyApplication;
import com.android.hht.superparent.R;
import com.android.hht.superparent.util.SuperConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class NotifyPacket {

	private static final String FILTER_TAG = "~";
	private static final String TAG = "NotifyPacket";
	/**
	 * Next id to hand out; it only grows, except when cancelAll resets it to the base.
	 */
	private static int mIntNotifyId = SuperConstants.NOTIFY_ID_PACKET;
	/**
	 * Maps key to id. Chat keys, group attributes and download keys all share this map, so equal
	 * strings from different kinds get the same id.
	 */
	private static HashMap mNotifyIdMap = new HashMap();

	/**
	 * 删除所有的通知
	 */
	public static void cancelAll(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();

		mNotifyIdMap.clear();
		mIntNotifyId = SuperConstants.NOTIFY_ID_PACKET;
	}

	/**
	 * 删除通知
	 * 
	 * @param context
	 * @param notifyId
	 *            通知id
	 */
	public static void cancle(Context context, int notifyId) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels by id only; any map entry pointing at this id stays, so a later post for that
		// key reuses it.
		notificationManager.cancel(notifyId);
	}

	/**
	 * 删除通知
	 * 
	 * @param context
	 * @param notifyKey
	 *            通知key
	 */
	public static void cancle(Context context, String notifyKey) {
		// An unknown key cancels nothing. The entry is kept after cancelling, so the key's next
		// notification returns under the same id.
		Integer notifyId = (Integer) mNotifyIdMap.get(notifyKey);
		if (notifyId != null) {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(notifyId);
		}
	}

	private static synchronized int getNotifyId() {
		// Post-increment returns the current value and then advances, e.g. the first call after
		// start or cancelAll returns the base value and leaves base+1.
		return mIntNotifyId++;
	}

	/**
	 * 弹出聊天通知
	 * 
	 * @param context
	 * @param notifyKey
	 *            通知key
	 * @param notifyFilter
	 *            头像地址
	 * @param updateTime
	 *            更新时间
	 * @param notifyContext
	 *            通知内容
	 */
	public static void processChat(Context context, String notifyKey, String notifyFilter, String updateTime, String notifyContext) {

		Integer notifyId = (Integer) mNotifyIdMap.get(notifyKey);
		if (notifyId == null) {
			// The id is reserved before the filters below, so a key whose message is dropped still
			// keeps an id in the map.
			notifyId = getNotifyId();
			mNotifyIdMap.put(notifyKey, notifyId);
		}
		String IMSign = "";
		String name = "";
		String usertype = "";
		String uid = "";
		if (!TextUtils.isEmpty(notifyKey)) {
			// The key is split as uid_IMSign_usertype at the first and last underscore, e.g.
			// 12_Tom_2 gives uid 12, IMSign Tom and usertype 2, while 12_a_b_2 keeps a_b as
			// IMSign. It needs at least two underscores; with fewer, substring throws.
			int indexOf = notifyKey.indexOf("_");
			int lastIndexOf = notifyKey.lastIndexOf("_");
			uid = notifyKey.substring(0, indexOf);
			IMSign = notifyKey.substring(indexOf + 1, lastIndexOf);
			usertype = notifyKey.substring(lastIndexOf + 1);
			name = IMSign;
		}
		String tickerText = "";

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// With the per-key id as request code each conversation gets its own PendingIntent; with a
		// shared code, FLAG_UPDATE_CURRENT would overwrite the extras of another conversation's
		// pending tap, since intents differing only in extras count as equal.
		int reqCode = notifyId;
		Notification notification = new Notification(R.drawable.icon, tickerText, System.currentTimeMillis());
		PendingIntent contentIntent = null;
		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_VIEW);

		// Senders whose IMSign contains one of the listed resource strings are treated as notices:
		// they are shown only when the content carries the ~ marker, and they open TempActivity in
		// a fresh task; without the marker the method returns and posts nothing. Every branch of
		// this chain does the same, so which text matches first does not change the result.
		if (IMSign.contains(context.getString(R.string.main_question))) {
			if (notifyContext.contains(FILTER_TAG)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setComponent(new ComponentName("com.android.hht.superparent", "com.android.hht.superparent.TempActivity"));
			} else {
				return;
			}
		} else if (IMSign.contains(context.getString(R.string.class_notice))) {
			if (notifyContext.contains(FILTER_TAG)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setComponent(new ComponentName("com.android.hht.superparent", "com.android.hht.superparent.TempActivity"));
			} else {
				return;
			}
		} else if (IMSign.contains(context.getString(R.string.class_baby_prise))) {
			if (notifyContext.contains(FILTER_TAG)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setComponent(new ComponentName("com.android.hht.superparent", "com.android.hht.superparent.TempActivity"));
			} else {
				return;
			}
		} else if (IMSign.contains(context.getString(R.string.sick_leave_notice))) {
			if (notifyContext.contains(FILTER_TAG)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setComponent(new ComponentName("com.android.hht.superparent", "com.android.hht.superparent.TempActivity"));
			} else {
				return;
			}
		} else if (IMSign.contains(context.getString(R.string.sick_leave_confirm))) {
			if (notifyContext.contains(FILTER_TAG)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setComponent(new ComponentName("com.android.hht.superparent", "com.android.hht.superparent.TempActivity"));
			} else {
				return;
			}
		} else if (IMSign.contains(context.getString(R.string.class_vote))) {
			if (notifyContext.contains(FILTER_TAG)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setComponent(new ComponentName("com.android.hht.superparent", "com.android.hht.superparent.TempActivity"));
			} else {
				return;
			}
		} else if (IMSign.contains(context.getString(R.string.remote_class))) {
			if (notifyContext.contains(FILTER_TAG)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setComponent(new ComponentName("com.android.hht.superparent", "com.android.hht.superparent.TempActivity"));
			} else {
				return;
			}
		} else if (IMSign.contains(context.getString(R.string.baby_prise))) {
			if (notifyContext.contains(FILTER_TAG)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setComponent(new ComponentName("com.android.hht.superparent", "com.android.hht.superparent.TempActivity"));
			} else {
				return;
			}

		}

		else {
			// Ordinary chats take the display name from the application's nickname lookup on the
			// full key, replacing the IMSign set above, and pass the split key parts to
			// ChatActivity.
			name = MyApplication.getInstance().getAllNickname(notifyKey);
			intent.putExtra("chatType", 0);
			intent.putExtra("uid", uid);
			intent.putExtra("userName", name);
			intent.putExtra("url", notifyFilter);
			intent.putExtra("usertype", usertype);
			intent.putExtra("IMSign", IMSign);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setComponent(new ComponentName("com.android.hht.superparent", "com.android.hht.superparent.ChatActivity"));
		}

		contentIntent = PendingIntent.getActivity(context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.fcm_msg_noti_panel);
		notification.contentView.setTextViewText(R.id.noti_user_name, name);
		notification.contentView.setTextViewText(R.id.noti_time, updateTime);
		notification.contentView.setTextViewText(R.id.noti_message, notifyContext);
		notification.defaults = Notification.DEFAULT_ALL;// 使用默认的声音和振动
		// Auto-cancel removes the notification when tapped, while the map keeps its id for the
		// next message from that key.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = contentIntent;

		// Posting under an id already shown replaces that notification, so each key shows only its
		// latest message.
		notificationManager.notify(notifyId, notification);
	}

	/**
	 * 弹出文件下载通知
	 * 
	 * @param context
	 * @param notifyId
	 * @param notifyKey
	 * @param fileName
	 * @param progress
	 *            进度
	 */
	public static int processDownloadNotify(Context context, int notifyId, String notifyKey, String fileName, int progress) {

		// The id comes only from notifyKey. The notifyId argument only decides whether it sounds.
		// Below 654321, the default sound and vibration are set. With an id this class issued, the
		// view (time, file name, progress) is refreshed silently. The returned id is the one in
		// use for the key.
		Integer notifyIdTemp = (Integer) mNotifyIdMap.get(notifyKey);
		if (notifyIdTemp == null) {
			notifyIdTemp = getNotifyId();
			mNotifyIdMap.put(notifyKey, notifyIdTemp);
		}
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		int reqCode = notifyIdTemp;
		Notification notification = new Notification(R.drawable.icon, "", System.currentTimeMillis());
		PendingIntent contentIntent = null;
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The notification gets no auto-cancel flag, so it stays until cancelled by key or id.
		contentIntent = PendingIntent.getActivity(context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.fcm_msg_download_notifi);

		// Each update replaces the whole view, so the time and the file name are set every time.
		// Formats as a 12-hour time preceded by the Chinese AM/PM marker, e.g. 3:05 PM shows
		// as 下午3:05.
		SimpleDateFormat sdf = new SimpleDateFormat("ah:mm", Locale.CHINA);
		String time = sdf.format(new Date(System.currentTimeMillis()));

		notification.contentView.setTextViewText(R.id.noti_time, time);
		notification.contentView.setTextViewText(R.id.noti_file_name, context.getString(R.string.download_txt) + fileName);
		notification.contentView.setTextViewText(R.id.noti_progress_num, progress + "%");
		// progress is read as a percentage against a maximum of 100, e.g. 42 shows 42% and fills
		// 42 of 100 steps; the value is not clamped.
		notification.contentView.setProgressBar(R.id.noti_progress_bar, 100, progress, false);
		// Ids from getNotifyId start at NOTIFY_ID_PACKET and only grow, so a returned id passed
		// back as notifyId lands at or above it and skips the sound.
		if (notifyId < SuperConstants.NOTIFY_ID_PACKET) {
			notification.defaults = Notification.DEFAULT_ALL;// 使用默认的声音和振动
		}

		notification.contentIntent = contentIntent;

		notificationManager.notify(notifyIdTemp, notification);

		return notifyIdTemp;
	}

	/**
	 * 班级群聊消息
	 * 
	 * @param context
	 * @param groudID
	 * @param groudCloudAttr
	 * @param updateTime
	 * @param content
	 */
	public static void processGroupChat(Context context, String groudID, String groudCloudAttr, String updateTime, String content) {
		// 班级聊天

		Integer notifyId = (Integer) mNotifyIdMap.get(groudCloudAttr);
		// The id is keyed by groudCloudAttr, not groudID, so two attributes for the same group get
		// separate notifications.
		if (notifyId == null) {
			notifyId = getNotifyId();
			mNotifyIdMap.put(groudCloudAttr, notifyId);
		}
		String classID = "";
		String groupName = "";
		if (!TextUtils.isEmpty(groudCloudAttr)) {
			// The attribute splits at its first underscore into class id and group name, e.g.
			// 9_Math_A gives 9 and Math_A; without an underscore substring throws, and an empty
			// attribute leaves both empty.
			int indexOf = groudCloudAttr.indexOf("_");
			classID = groudCloudAttr.substring(0, indexOf);
			groupName = groudCloudAttr.substring(indexOf + 1);
		}
		String tickerText = "";

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		int reqCode = notifyId;
		Notification notification = new Notification(R.drawable.icon, tickerText, System.currentTimeMillis());
		PendingIntent contentIntent = null;
		Intent intent = new Intent();
		intent.putExtra("chatType", 1);
		intent.putExtra("classID", classID);
		intent.putExtra("groupID", groudID);
		intent.putExtra("groupName", groupName);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setComponent(new ComponentName("com.android.hht.superparent", "com.android.hht.superparent.ChatActivity"));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		contentIntent = PendingIntent.getActivity(context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Unlike processChat, group messages pass no filter and are always posted, with the group
		// name as the title.
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.fcm_msg_noti_panel);
		notification.contentView.setTextViewText(R.id.noti_user_name, groupName);
		notification.contentView.setTextViewText(R.id.noti_time, updateTime);
		notification.contentView.setTextViewText(R.id.noti_message, content);
		notification.defaults = Notification.DEFAULT_ALL;// 使用默认的声音和振动
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = contentIntent;

		notificationManager.notify(notifyId, notification);

	}

}
