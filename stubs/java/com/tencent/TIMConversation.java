/*
 * Stands in for the Tencent IM SDK (TIM): a conversation with one user (C2C, the peer is the
 * user's identifier) or a group (the peer is the group id). Messages are read from and sent to
 * the replacement server; the unread count is the one last fetched.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TIMConversation {
	private final TIMConversationType type;
	private final String peer;
	volatile long unread;
	volatile long lastTime;

	TIMConversation(TIMConversationType type, String peer) {
		this.type = type;
		this.peer = peer;
	}

	public String getPeer() {
		return peer;
	}

	public TIMConversationType getType() {
		return type;
	}

	public long getUnreadMessageNum() {
		return unread;
	}

	/** Marks the conversation read up to msg (null: up to its last message). */
	public void setReadMessage(TIMMessage msg) {
		unread = 0;
		final String me = TIMManager.getInstance().getLoginUser();
		final String upTo = msg == null || msg.msgId.isEmpty() ? null : msg.msgId;
		TIMNet.run(() -> {
			try {
				TIMNet.call(true, "read", "identifier", me, "type", type.name(), "peer", peer, "msg_id", upTo);
			} catch (TIMNet.Failure f) {
				// nothing to tell: the mark is local until the next refresh
			}
		});
	}

	/** The newest count messages before last (null: the newest), newest first. */
	public void getMessage(final int count, final TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
		final String me = TIMManager.getInstance().getLoginUser();
		TIMNet.run(() -> {
			try {
				JSONArray a = (JSONArray) TIMNet.call(false, "messages", "identifier", me, "type", type.name(), "peer", peer,
						"count", String.valueOf(count), "before", last == null || last.msgId.isEmpty() ? null : last.msgId);
				final List<TIMMessage> list = new ArrayList<TIMMessage>();
				for (int i = 0; i < a.length(); i++) {
					list.add(TIMMessage.from(a.getJSONObject(i), this));
				}
				TIMNet.post(() -> cb.onSuccess(list));
			} catch (Exception e) {
				fail(cb, e);
			}
		});
	}

	/** Sends msg; on success msg carries its id, time and this conversation. */
	public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
		final String me = TIMManager.getInstance().getLoginUser();
		TIMNet.run(() -> {
			try {
				JSONObject o = (JSONObject) TIMNet.call(true, "send", "identifier", me, "type", type.name(), "peer", peer,
						"elems", msg.elemsJson().toString());
				msg.msgId = o.optString("msg_id");
				msg.time = o.optLong("time");
				msg.sender = me;
				msg.self = true;
				msg.conversation = this;
				lastTime = msg.time;
				TIMManager.getInstance().touch(this);
				TIMNet.post(() -> cb.onSuccess(msg));
			} catch (Exception e) {
				fail(cb, e);
			}
		});
	}

	static void fail(final TIMValueCallBack<?> cb, Exception e) {
		final int code = e instanceof TIMNet.Failure ? ((TIMNet.Failure) e).code : 6013;
		final String desc = e.getMessage();
		TIMNet.post(() -> cb.onError(code, desc));
	}
}
