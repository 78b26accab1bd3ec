/*
 * Part of the stand-in for the school platform's backend (see SchoolServer): messages — the
 * Tencent IM service that the com.tencent stand-in (stubs/java) reaches under "im/" (login,
 * groups, conversations, messages, send, read marks, delete, poll), and the platform's message
 * centre (api/messagecenter/*).
 */
package stubs.server;

import static stubs.server.SchoolServer.fail;
import static stubs.server.SchoolServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class ImApi {
	private ImApi() {
	}

	static void register(SchoolServer s) {
		State st = s.state();
		normalizeSeed(st);
		s.route("POST", "im/login", r -> {
			JSONObject u = st.userByIdentifier(r.s("identifier"));
			if (u == null) {
				return err(6011, "用户不存在");
			}
			// The sig is only compared as plain text with the tcSignature stored on the user,
			// unlike Tencent IM, which checks a UserSig cryptographically against the app's secret
			// key and rejects it once it has expired.
			if (!u.optString("tcSignature").equals(r.s("sig"))) {
				return err(70001, "签名无效");
			}
			if ("1".equals(u.optString("im_kicked"))) {
				// the account is logged in on another device (a test sets im_kicked)
				return err(6208, "账号已在其他终端登录");
			}
			return ok("登录成功", new JSONObject().put("identifier", r.s("identifier")).put("tinyid", Long.parseLong(u.optString("uid"))));
		});
		s.route("GET", "im/groups", r -> {
			JSONObject u = st.userByIdentifier(r.s("identifier"));
			if (u == null) {
				return err(6011, "用户不存在");
			}
			JSONArray a = new JSONArray();
			for (String id : st.classesOfUser(u.optString("uid"))) {
				JSONObject k = st.klass(id);
				a.put(new JSONObject().put("group_id", k.optString("group_id")).put("group_name", id + "_" + k.optString("class_name")));
			}
			return ok("获取成功", a);
		});
		s.route("GET", "im/conversations", r -> {
			String me = r.s("identifier");
			if (st.userByIdentifier(me) == null) {
				return err(6011, "用户不存在");
			}
			Map<String, JSONObject> convs = new LinkedHashMap<String, JSONObject>();
			List<JSONObject> mine = visible(st, me);
			for (int i = mine.size() - 1; i >= 0; i--) {
				JSONObject m = mine.get(i);
				String key = m.optString("conv_type") + "|" + peer(m, me);
				if (!convs.containsKey(key) && !hidden(st, me, m)) {
					convs.put(key, new JSONObject().put("type", m.optString("conv_type")).put("peer", peer(m, me))
							.put("last_time", m.optLong("time")).put("unread", unread(st, me, m.optString("conv_type"), peer(m, me))));
				}
			}
			return ok("获取成功", new JSONArray(new ArrayList<JSONObject>(convs.values())));
		});
		s.route("GET", "im/messages", r -> {
			String me = r.s("identifier");
			long before = r.s("before") == null ? Long.MAX_VALUE : Long.parseLong(r.s("before"));
			JSONArray a = new JSONArray();
			List<JSONObject> conv = conversation(st, me, r.s("type", "C2C"), r.s("peer"));
			for (int i = conv.size() - 1; i >= 0 && a.length() < r.i("count", 20); i--) {
				if (conv.get(i).optLong("msg_id") < before) {
					a.put(out(conv.get(i), me));
				}
			}
			return ok("获取成功", a);
		});
		s.route("POST", "im/send", r -> {
			String me = r.s("identifier");
			String type = r.s("type", "C2C");
			String peer = r.s("peer");
			JSONObject u = st.userByIdentifier(me);
			if (u == null) {
				return err(6011, "用户不存在");
			}
			if ("Group".equals(type) ? !groupsOf(st, u).contains(peer) : st.userByIdentifier(peer) == null) {
				return err(6014, "对方不存在或不在群内");
			}
			JSONArray elems = new JSONArray(r.s("elems", "[]"));
			JSONObject m = st.insert("im_messages", new JSONObject().put("msg_id", st.newId()).put("from", me).put("conv_type", type)
					.put("to", peer).put("time", State.nowS()).put("elems", elems));
			return ok("发送成功", out(m, me));
		});
		s.route("POST", "im/read", r -> {
			String me = r.s("identifier");
			List<JSONObject> conv = conversation(st, me, r.s("type", "C2C"), r.s("peer"));
			String upTo = r.s("msg_id", conv.isEmpty() ? "0" : conv.get(conv.size() - 1).optString("msg_id"));
			mark(st, "im_reads", me, r.s("type", "C2C"), r.s("peer"), upTo);
			return ok("已读", null);
		});
		s.route("POST", "im/delete", r -> {
			String me = r.s("identifier");
			List<JSONObject> conv = conversation(st, me, r.s("type", "C2C"), r.s("peer"));
			if (conv.isEmpty()) {
				return err(6004, "会话不存在");
			}
			String last = conv.get(conv.size() - 1).optString("msg_id");
			mark(st, "im_hidden", me, r.s("type", "C2C"), r.s("peer"), last);
			mark(st, "im_reads", me, r.s("type", "C2C"), r.s("peer"), last);
			return ok("已删除", null);
		});
		s.route("GET", "im/poll", r -> {
			String me = r.s("identifier");
			long after = Long.parseLong(r.s("after", "0"));
			JSONArray a = new JSONArray();
			long last = after;
			for (JSONObject m : visible(st, me)) {
				last = Math.max(last, m.optLong("msg_id"));
				if (m.optLong("msg_id") > after && !me.equals(m.optString("from"))) {
					a.put(out(m, me));
				}
			}
			return ok("获取成功", new JSONObject().put("messages", a).put("last", String.valueOf(last)));
		});
		registerCenter(s, st);
	}

	/** A failed IM call: the envelope plus the IM error code the client hands to onError. */
	static JSONObject err(int code, String msg) throws Exception {
		return fail(msg).put("code", code);
	}

	/** Seed rows {from_uid, to_uid | group, text, time} become {msg_id, from, conv_type, to, time, elems}. */
	private static void normalizeSeed(State st) {
		try {
			List<JSONObject> rows = st.rows("im_messages");
			rows.sort((a, b) -> Long.compare(a.optLong("time"), b.optLong("time")));
			for (JSONObject m : rows) {
				if (m.has("from_uid")) {
					m.put("msg_id", st.newId()).put("from", st.identifier(st.user(m.getString("from_uid"))));
					if (m.has("group")) {
						m.put("conv_type", "Group").put("to", m.getString("group"));
					} else {
						m.put("conv_type", "C2C").put("to", st.identifier(st.user(m.getString("to_uid"))));
					}
					m.put("elems", new JSONArray().put(new JSONObject().put("type", "Text").put("text", m.optString("text"))));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("bad im_messages in seed: " + e, e);
		}
	}

	static List<String> groupsOf(State st, JSONObject u) {
		List<String> out = new ArrayList<String>();
		for (String id : st.classesOfUser(u.optString("uid"))) {
			out.add(st.klass(id).optString("group_id"));
		}
		return out;
	}

	/** Every message of the user's conversations, oldest first. */
	static List<JSONObject> visible(State st, String me) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONObject u = st.userByIdentifier(me);
		if (u == null) {
			return out;
		}
		List<String> groups = groupsOf(st, u);
		for (JSONObject m : st.rows("im_messages")) {
			boolean c2c = "C2C".equals(m.optString("conv_type"));
			if (c2c ? me.equals(m.optString("from")) || me.equals(m.optString("to")) : groups.contains(m.optString("to"))) {
				out.add(m);
			}
		}
		return out;
	}

	static String peer(JSONObject m, String me) {
		if (!"C2C".equals(m.optString("conv_type"))) {
			return m.optString("to");
		}
		return me.equals(m.optString("from")) ? m.optString("to") : m.optString("from");
	}

	static List<JSONObject> conversation(State st, String me, String type, String peer) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject m : visible(st, me)) {
			if (m.optString("conv_type").equals(type) && peer(m, me).equals(peer)) {
				out.add(m);
			}
		}
		return out;
	}

	static long markOf(State st, String table, String me, String type, String peer) {
		for (JSONObject o : st.where(table, "who", me)) {
			if (o.optString("key").equals(type + "|" + peer)) {
				return o.optLong("msg_id");
			}
		}
		return 0;
	}

	static void mark(State st, String table, String me, String type, String peer, String msgId) throws Exception {
		for (JSONObject o : st.where(table, "who", me)) {
			if (o.optString("key").equals(type + "|" + peer)) {
				o.put("msg_id", msgId);
				return;
			}
		}
		st.insert(table, new JSONObject().put("who", me).put("key", type + "|" + peer).put("msg_id", msgId));
	}

	static boolean hidden(State st, String me, JSONObject last) {
		return last.optLong("msg_id") <= markOf(st, "im_hidden", me, last.optString("conv_type"), peer(last, me));
	}

	static int unread(State st, String me, String type, String peer) {
		long read = markOf(st, "im_reads", me, type, peer);
		int n = 0;
		for (JSONObject m : conversation(st, me, type, peer)) {
			n += m.optLong("msg_id") > read && !me.equals(m.optString("from")) ? 1 : 0;
		}
		return n;
	}

	static JSONObject out(JSONObject m, String me) throws Exception {
		return new JSONObject().put("msg_id", m.optString("msg_id")).put("sender", m.optString("from"))
				.put("type", m.optString("conv_type")).put("peer", peer(m, me)).put("time", m.optLong("time"))
				.put("self", me.equals(m.optString("from"))).put("elems", m.getJSONArray("elems"));
	}

	// ---- message centre: module_type/function_type tag each message; read "0"/"1" ----

	private static void registerCenter(SchoolServer s, State st) {
		s.route("GET", "api/messagecenter/messages", r -> {
			List<JSONObject> all = center(st, r);
			all.sort((a, b) -> Long.compare(b.optLong("dateline"), a.optLong("dateline")));
			JSONArray a = new JSONArray();
			for (JSONObject m : State.page(all, r.i("page", 1), r.i("limit", 20))) {
				JSONObject from = st.user(m.optString("from_uid"));
				a.put(new JSONObject(m.toString()).put("from_name", from == null ? "" : from.optString("realname"))
						.put("from_avatar", from == null ? "" : State.abs(r.base, from.optString("avatar"))));
				m.put("read", "1");
			}
			return ok("获取成功", a);
		});
		s.route("POST", "api/messagecenter/deleteMessages", r -> {
			List<JSONObject> gone = center(st, r);
			st.rows("center_messages").removeAll(gone);
			return ok("已删除" + gone.size() + "条消息", null);
		});
		s.route("GET", "api/messagecenter/unreadMessagesNumForMobile", r -> {
			Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
			int total = 0;
			for (JSONObject m : st.where("center_messages", "uid", r.s("uid"))) {
				if (!"1".equals(m.optString("read"))) {
					String k = m.optString("module_type") + "|" + m.optString("function_type");
					counts.put(k, counts.containsKey(k) ? counts.get(k) + 1 : 1);
					total++;
				}
			}
			JSONArray items = new JSONArray();
			for (Map.Entry<String, Integer> e : counts.entrySet()) {
				String[] k = e.getKey().split("\\|", -1);
				items.put(new JSONObject().put("module_type", k[0]).put("function_type", k[1]).put("num", e.getValue()));
			}
			return ok("获取成功", new JSONObject().put("total", total).put("items", items));
		});
		s.route("GET", "api/messagecenter/unreadResourceMessagesNumForMobile", r -> {
			long seen = st.settings.optLong("circle_seen_" + r.s("uid"), 0);
			int n = 0;
			for (JSONObject o : st.where("resources", "class_id", r.s("class_id"))) {
				n += o.optLong("r_time") > seen && !o.optString("r_uid").equals(r.s("uid")) ? 1 : 0;
			}
			return ok("获取成功", new JSONObject().put("num", n));
		});
	}

	private static List<JSONObject> center(State st, Req r) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject m : st.where("center_messages", "uid", r.s("uid"))) {
			if ((r.s("module_type") == null || r.s("module_type").equals(m.optString("module_type")))
					&& (r.s("function_type") == null || r.s("function_type").equals(m.optString("function_type")))) {
				out.add(m);
			}
		}
		return out;
	}
}
