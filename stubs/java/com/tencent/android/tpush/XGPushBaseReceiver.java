/*
 * Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushBaseReceiver: a BroadcastReceiver
 * that hands a received push intent to the callback its EXTRA_TYPE names. There is no push
 * service here; a push is an intent sent to the app's receiver (declared in the manifest with an
 * intent-filter for ACTION). The intent:
 *   action ACTION = "com.tencent.android.tpush.action.PUSH_MESSAGE"
 *   EXTRA_TYPE "type" (String), one of
 *     TYPE_TEXT "text"        -> onTextMessage: EXTRA_TITLE, EXTRA_CONTENT
 *     TYPE_SHOWED "showed"    -> onNotifactionShowedResult: EXTRA_MSG_ID (long), EXTRA_TITLE,
 *                                EXTRA_CONTENT, EXTRA_CUSTOM_CONTENT, EXTRA_ACTION_TYPE (int),
 *                                EXTRA_ACTIVITY
 *     TYPE_CLICKED "clicked"  -> onNotifactionClickedResult: EXTRA_TITLE, EXTRA_CONTENT,
 *                                EXTRA_CUSTOM_CONTENT
 *     TYPE_REGISTER "register", TYPE_UNREGISTER "unregister" -> EXTRA_ERROR_CODE (int)
 *     TYPE_SET_TAG "set_tag", TYPE_DELETE_TAG "delete_tag"   -> EXTRA_ERROR_CODE, EXTRA_TAG_NAME
 *   EXTRA_TITLE "title", EXTRA_CONTENT "content", EXTRA_CUSTOM_CONTENT "custom_content" (JSON text),
 *   EXTRA_MSG_ID "msg_id", EXTRA_ACTION_TYPE "action_type", EXTRA_ACTIVITY "activity",
 *   EXTRA_ERROR_CODE "error_code", EXTRA_TAG_NAME "tag_name".
 * A missing String extra reads as "", a missing number as 0; a missing custom content is null,
 * as the SDK gives for a push without one.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.tencent.android.tpush.action.PUSH_MESSAGE";

	public static final String EXTRA_TYPE = "type";
	public static final String TYPE_TEXT = "text";
	public static final String TYPE_SHOWED = "showed";
	public static final String TYPE_CLICKED = "clicked";
	public static final String TYPE_REGISTER = "register";
	public static final String TYPE_UNREGISTER = "unregister";
	public static final String TYPE_SET_TAG = "set_tag";
	public static final String TYPE_DELETE_TAG = "delete_tag";

	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_MSG_ID = "msg_id";
	public static final String EXTRA_ACTION_TYPE = "action_type";
	public static final String EXTRA_ACTIVITY = "activity";
	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_TAG_NAME = "tag_name";

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!ACTION.equals(intent.getAction())) {
			return;
		}
		String type = String.valueOf(intent.getStringExtra(EXTRA_TYPE));
		int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
		String tagName = text(intent, EXTRA_TAG_NAME);
		switch (type) {
		case TYPE_TEXT:
			onTextMessage(context, new XGPushTextMessage(text(intent, EXTRA_TITLE), text(intent, EXTRA_CONTENT)));
			break;
		case TYPE_SHOWED:
			onNotifactionShowedResult(context, new XGPushShowedResult(intent.getLongExtra(EXTRA_MSG_ID, 0),
					text(intent, EXTRA_TITLE), text(intent, EXTRA_CONTENT), intent.getStringExtra(EXTRA_CUSTOM_CONTENT),
					intent.getIntExtra(EXTRA_ACTION_TYPE, 0), text(intent, EXTRA_ACTIVITY)));
			break;
		case TYPE_CLICKED:
			onNotifactionClickedResult(context, new XGPushClickedResult(text(intent, EXTRA_TITLE),
					text(intent, EXTRA_CONTENT), intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
			break;
		case TYPE_REGISTER:
			onRegisterResult(context, errorCode, new XGPushRegisterResult());
			break;
		case TYPE_UNREGISTER:
			onUnregisterResult(context, errorCode);
			break;
		case TYPE_SET_TAG:
			onSetTagResult(context, errorCode, tagName);
			break;
		case TYPE_DELETE_TAG:
			onDeleteTagResult(context, errorCode, tagName);
			break;
		default:
			break;
		}
	}

	private static String text(Intent intent, String key) {
		String value = intent.getStringExtra(key);
		return value == null ? "" : value;
	}

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
}
