/*
 * Stands in for the Tencent IM SDK (TIM): a message — its elements, sender, time (unix
 * seconds) and conversation. A new message is filled with addElement and sent with
 * TIMConversation.sendMessage.
 */
package com.tencent;

import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TIMMessage {
	private final List<TIMElem> elems = new ArrayList<TIMElem>();
	String msgId = "";
	String sender = "";
	long time = System.currentTimeMillis() / 1000;
	boolean self = true;
	TIMConversation conversation;

	public TIMMessage() {
	}

	/** Adds an element; returns 0. */
	public int addElement(TIMElem elem) {
		elems.add(elem);
		return 0;
	}

	/** The element at i, or null. */
	public TIMElem getElement(int i) {
		return i >= 0 && i < elems.size() ? elems.get(i) : null;
	}

	public long getElementCount() {
		return elems.size();
	}

	public TIMConversation getConversation() {
		return conversation;
	}

	public long timestamp() {
		return time;
	}

	public String getSender() {
		return sender;
	}

	public boolean isSelf() {
		return self;
	}

	public String getMsgId() {
		return msgId;
	}

	/**
	 * No SDK counterpart: builds the JSON that sendMessage posts; elements of other kinds are sent
	 * with their type only.
	 */
	JSONArray elemsJson() throws JSONException {
		JSONArray a = new JSONArray();
		for (TIMElem e : elems) {
			JSONObject o = new JSONObject().put("type", e.getType().name());
			if (e instanceof TIMTextElem) {
				o.put("text", ((TIMTextElem) e).getText());
			} else if (e instanceof TIMCustomElem) {
				o.put("data", Base64.encodeToString(((TIMCustomElem) e).getData(), Base64.NO_WRAP));
				o.put("desc", ((TIMCustomElem) e).getDesc());
			} else if (e instanceof TIMGroupTipsElem) {
				o.put("tips_type", ((TIMGroupTipsElem) e).getTipsType().name());
				o.put("group_name", ((TIMGroupTipsElem) e).getGroupName());
			}
			a.put(o);
		}
		return a;
	}

	/** A message as the server lists it: {msg_id, sender, type, peer, time, self, elems}. */
	static TIMMessage from(JSONObject o, TIMConversation conversation) {
		TIMMessage m = new TIMMessage();
		m.msgId = o.optString("msg_id");
		m.sender = o.optString("sender");
		m.time = o.optLong("time");
		m.self = o.optBoolean("self");
		m.conversation = conversation;
		JSONArray a = o.optJSONArray("elems");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject e = a.optJSONObject(i);
			String type = e.optString("type");
			if ("Text".equals(type)) {
				TIMTextElem t = new TIMTextElem();
				t.setText(e.optString("text"));
				m.elems.add(t);
			} else if ("Custom".equals(type)) {
				TIMCustomElem c = new TIMCustomElem();
				c.setData(Base64.decode(e.optString("data"), Base64.DEFAULT));
				c.setDesc(e.optString("desc"));
				m.elems.add(c);
			} else if ("GroupTips".equals(type)) {
				TIMGroupTipsElem g = new TIMGroupTipsElem();
				g.tipsType = "Quit".equals(e.optString("tips_type")) ? TIMGroupTipsType.Quit : TIMGroupTipsType.Join;
				g.groupName = e.optString("group_name");
				m.elems.add(g);
			} else {
				// Image, Sound and File come back as plain TIMElem objects here, unlike the SDK,
				// which gives its own element classes; an unknown type becomes an empty text
				// element.
				try {
					m.elems.add(new TIMElem(TIMElemType.valueOf(type)));
				} catch (IllegalArgumentException ex) {
					m.elems.add(new TIMTextElem());
				}
			}
		}
		return m;
	}
}
