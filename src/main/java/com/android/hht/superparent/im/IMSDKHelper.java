/*
 * Registers one static TIMMessageListener. For each batch of new messages it tries to post a
 * notification per message, then passes the whole list to the callback registered under
 * "MainFragment". init must run first, because it sets the context that notifyMsg uses. A
 * notification is skipped for the user's own messages, for empty content, for the peer open in
 * ChatActivity, or when the notification setting is off. A group message notifies only when its
 * cached group name contains "_".
 */
package com.android.hht.superparent.im;

import android.content.Context;

import com.android.hht.superparent.ChatActivity;
import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.CallbackBundleType;
import com.android.hht.superparent.notify.NotifyPacket;
import com.android.hht.superparent.util.CallbackUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;

import java.util.List;

/**
 * IM 初始化：收听新消息，弹出聊天通知（正在聊的会话除外），再交给消息页（CallbackUtils 的 "MainFragment"）。
 */
public class IMSDKHelper {

	private static Context sContext = null;

	private boolean mClientStarted = false;

	private static final TIMMessageListener sMsgListener = new TIMMessageListener() {

		@Override
		public boolean onNewMessages(List msgs) {
			for (Object o : msgs) {
				notifyMsg((TIMMessage) o);
			}
			CallbackUtils.callIMCallback("MainFragment", CallbackBundleType.CALLBACK_NEW_CHAT_MSG, msgs);
			return false;
		}
	};

	public void init(Context context) {
		// The application context is stored instead of the one passed in, so the static field
		// outlives the caller's screen.
		sContext = context.getApplicationContext();
		TIMManager.getInstance().addMessageListener(sMsgListener);
		mClientStarted = true;
	}

	public boolean getClientStarted() {
		return mClientStarted;
	}

	static void notifyMsg(TIMMessage msg) {
		TIMConversation conversation = msg.getConversation();
		String content = getContent(sContext, msg);
		// Content is computed before this check because an empty summary is one of the skip
		// conditions; element types that getContent does not handle give "" and are dropped here.
		if (msg.isSelf() || conversation == null || content.length() == 0
				|| conversation.getPeer().equals(ChatActivity.sChattingPeer)
				|| !new IMData(sContext).getSettingNotification()) {
			return;
		}
		String time = DateHelper.getStringFormat(msg.timestamp(), true);
		if (conversation.getType() == TIMConversationType.C2C) {
			NotifyPacket.processChat(sContext, conversation.getPeer(), "", time, content);
		} else {
			// Looks up the cached name for this group id; a group with no cached name, or with no
			// "_" in its name, gets no notification.
			String groupName = UserInfoManager.getInstance().getGroupID2Name().get(conversation.getPeer());
			if (groupName != null && groupName.contains("_")) {
				NotifyPacket.processGroupChat(sContext, conversation.getPeer(), groupName, time, content);
			}
		}
	}

	/** 消息的一行摘要：文字、自定义消息的说明，或图片/语音/文件的标记；群提示为空 */
	public static String getContent(Context context, TIMMessage msg) {
		// Only the first element sets the summary; any later elements of the message are ignored.
		TIMElem elem = msg.getElement(0);
		if (elem == null) {
			return "";
		}
		switch (elem.getType()) {
			case Text:
				return ((TIMTextElem) elem).getText();
			case Custom:
				return ((TIMCustomElem) elem).getDesc();
			case Image:
				return context.getString(R.string.img_msg);
			case Sound:
				return context.getString(R.string.voice_msg);
			case File:
				return context.getString(R.string.file_msg);
			default:
				return "";
		}
	}
}
