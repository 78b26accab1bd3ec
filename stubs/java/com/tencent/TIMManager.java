/*
 * Stands in for the Tencent IM SDK (TIM): login, the conversation list and the message
 * listeners, kept on the replacement server (see TIMNet). After login a background thread asks
 * the server for new messages every second (system property superparent.im.poll.ms) and hands
 * them to the listeners on the main thread. initStorage opens the user's conversations without
 * checking the signature (the SDK's offline storage). logout ends the session: polling stops,
 * the conversation list and the listeners are dropped.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TIMManager {
	private static final TIMManager INSTANCE = new TIMManager();

	private volatile String identifier = "";
	private volatile int session;
	private volatile long lastId;
	/** Newest first, as the server lists them. */
	private final List<TIMConversation> conversations = new ArrayList<TIMConversation>();
	private final Map<String, TIMConversation> known = new HashMap<String, TIMConversation>();
	private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<TIMMessageListener>();

	public static TIMManager getInstance() {
		return INSTANCE;
	}

	public void login(int sdkAppId, TIMUser user, final String sig, final TIMCallBack cb) {
		final String id = user.getIdentifier();
		TIMNet.run(() -> {
			try {
				TIMNet.call(true, "login", "identifier", id, "sig", sig);
				final int s = open(id);
				refresh();
				JSONObject p = (JSONObject) TIMNet.call(false, "poll", "identifier", id, "after", "0");
				lastId = Long.parseLong(p.optString("last", "0"));
				Thread t = new Thread(() -> poll(s), "tim-poll");
				t.setDaemon(true);
				t.start();
				TIMNet.post(cb::onSuccess);
			} catch (final TIMNet.Failure f) {
				TIMNet.post(() -> cb.onError(f.code, f.getMessage()));
			}
		});
	}

	public void initStorage(int sdkAppId, TIMUser user, String sig, final TIMCallBack cb) {
		final String id = user.getIdentifier();
		TIMNet.run(() -> {
			open(id);
			try {
				refresh();
			} catch (TIMNet.Failure f) {
				// offline: the list stays as it was
			}
			TIMNet.post(cb::onSuccess);
		});
	}

	public void logout() {
		synchronized (this) {
			session++;
			identifier = "";
			conversations.clear();
			known.clear();
		}
		listeners.clear();
	}

	/** The identifier of the logged-in user, "" when none. */
	public String getLoginUser() {
		return identifier;
	}

	public void addMessageListener(TIMMessageListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeMessageListener(TIMMessageListener listener) {
		listeners.remove(listener);
	}

	public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
		String key = type + "|" + peer;
		TIMConversation c = known.get(key);
		if (c == null) {
			c = new TIMConversation(type, peer);
			known.put(key, c);
		}
		return c;
	}

	public synchronized long getConversationCount() {
		return conversations.size();
	}

	public synchronized TIMConversation getConversationByIndex(long index) {
		return index >= 0 && index < conversations.size() ? conversations.get((int) index) : null;
	}

	/** Drops the conversation from the list (the server hides it until a new message comes). */
	public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
		final TIMConversation c = known.get(type + "|" + peer);
		if (c == null || !conversations.remove(c)) {
			return false;
		}
		final String me = identifier;
		TIMNet.run(() -> {
			try {
				TIMNet.call(true, "delete", "identifier", me, "type", c.getType().name(), "peer", c.getPeer());
			} catch (TIMNet.Failure f) {
				// already gone on the server
			}
		});
		return true;
	}

	private synchronized int open(String id) {
		if (!id.equals(identifier)) {
			session++;
			identifier = id;
			conversations.clear();
			known.clear();
		}
		return session;
	}

	/** Moves a conversation to the top of the list (after a send). */
	synchronized void touch(TIMConversation c) {
		conversations.remove(c);
		conversations.add(0, c);
	}

	/** Reloads the conversation list and unread counts from the server. */
	void refresh() throws TIMNet.Failure {
		String me = identifier;
		JSONArray a = (JSONArray) TIMNet.call(false, "conversations", "identifier", me);
		List<TIMConversation> fresh = new ArrayList<TIMConversation>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			TIMConversation c = getConversation(TIMConversationType.valueOf(o.optString("type")), o.optString("peer"));
			c.unread = o.optLong("unread");
			c.lastTime = o.optLong("last_time");
			fresh.add(c);
		}
		synchronized (this) {
			if (me.equals(identifier)) {
				conversations.clear();
				conversations.addAll(fresh);
			}
		}
	}

	private void poll(int s) {
		long every = Long.getLong("superparent.im.poll.ms", 1000L);
		while (s == session) {
			try {
				Thread.sleep(every);
				JSONObject p = (JSONObject) TIMNet.call(false, "poll", "identifier", identifier, "after", String.valueOf(lastId));
				JSONArray a = p.optJSONArray("messages");
				if (s != session || a == null || a.length() == 0) {
					continue;
				}
				lastId = Long.parseLong(p.optString("last", String.valueOf(lastId)));
				refresh();
				final List<TIMMessage> msgs = new ArrayList<TIMMessage>();
				for (int i = 0; i < a.length(); i++) {
					JSONObject o = a.getJSONObject(i);
					msgs.add(TIMMessage.from(o, getConversation(TIMConversationType.valueOf(o.optString("type")), o.optString("peer"))));
				}
				TIMNet.post(() -> {
					for (TIMMessageListener l : listeners) {
						l.onNewMessages(msgs);
					}
				});
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				// server unreachable for now: ask again next time
			}
		}
	}
}
