/*
 * Part of the stand-in for the school platform's backend (see SchoolServer): class life — class
 * notices and their confirmation, votes, praises, parent-child activities, attendance, leave
 * requests and the class circle (posts, likes, comments).
 */
package stubs.server;

import static stubs.server.SchoolServer.fail;
import static stubs.server.SchoolServer.ok;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers the class-life routes on a SchoolServer through register helpers that share one State.
 * A notice reaches a child through a junction row for each notice and child, which junction
 * creates the first time the notices are listed, and announceReply can mark that row only once.
 * Each uid gets one ballot row per vote, holding comma-joined option ids that are checked against
 * maxselect and the vote's options. Option counts are recounted from the ballots on every read.
 * Notices, votes, praises, activities, attendance, leave notes and circle resources are sorted
 * newest first and paged with State.page. Likes are one row per uid and resource. parseTime
 * accepts seconds, milliseconds or a date text.
 */
final class ClassLifeApi {
	private ClassLifeApi() {
	}

	static void register(SchoolServer s) {
		State st = s.state();
		registerNotices(s, st);
		registerVotes(s, st);
		registerActivities(s, st);
		registerLeave(s, st);
		registerCircle(s, st);
	}

	// ---- notices: uid is the child; a notice reaches every child of its class (annju = notice × child) ----

	private static void registerNotices(SchoolServer s, State st) {
		s.route("GET", "api/group/classannounce", r -> {
			JSONObject c = st.child(r.s("uid"));
			if (c == null) {
				return fail("请先添加孩子");
			}
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject n : st.rows("notices")) {
				if (st.classesOf(c).contains(n.optString("class_id"))) {
					all.add(n);
				}
			}
			all.sort((a, b) -> Long.compare(b.optLong("dateline"), a.optLong("dateline")));
			JSONArray a = new JSONArray();
			for (JSONObject n : State.page(all, r.i("page", 1), r.i("limit", 20))) {
				a.put(notice(st, n, junction(st, n, c.optString("uid"))));
			}
			return ok("获取成功", a);
		});
		s.route("GET", "api/group/announceinfo", r -> {
			JSONObject j = st.row("notice_junctions", "annju_id", r.s("annju_id"));
			if (j == null) {
				return fail("公告不存在");
			}
			return ok("获取成功", notice(st, st.row("notices", "ann_id", j.optString("ann_id")), j));
		});
		s.route("POST", "api/group/announceReply", r -> {
			JSONObject j = st.row("notice_junctions", "annju_id", r.s("annju_id"));
			if (j == null || !j.optString("ann_id").equals(r.s("ann_id", j.optString("ann_id")))) {
				return fail("公告不存在");
			}
			if ("1".equals(j.optString("replied"))) {
				return fail("您已确认过该公告");
			}
			j.put("replied", "1").put("parent_uid", r.s("parent_uid", "")).put("reply_time", State.nowS());
			return ok("确认成功", null);
		});
	}

	static JSONObject junction(State st, JSONObject n, String childUid) throws Exception {
		for (JSONObject j : st.where("notice_junctions", "ann_id", n.optString("ann_id"))) {
			if (j.optString("uid").equals(childUid)) {
				return j;
			}
		}
		return st.insert("notice_junctions", new JSONObject().put("annju_id", st.newId()).put("ann_id", n.optString("ann_id"))
				.put("uid", childUid).put("replied", "0"));
	}

	private static JSONObject notice(State st, JSONObject n, JSONObject j) throws Exception {
		int replies = 0;
		for (JSONObject o : st.where("notice_junctions", "ann_id", n.optString("ann_id"))) {
			replies += "1".equals(o.optString("replied")) ? 1 : 0;
		}
		JSONObject k = st.klass(n.optString("class_id"));
		return new JSONObject().put("ann_id", n.optString("ann_id")).put("annju_id", j.optString("annju_id"))
				.put("ann_title", n.optString("title")).put("ann_content", n.optString("content"))
				.put("ann_dateline", n.optString("dateline")).put("class_id", n.optString("class_id"))
				.put("class_name", k == null ? "" : k.optString("class_name")).put("ann_putid", n.optString("author"))
				.put("class_nick", ChildApi.nick(st, n.optString("author"), n.optString("class_id")))
				.put("ann_need_reply", n.optString("need_reply", "0")).put("reply_num", replies).put("replied", j.optString("replied"));
	}

	// ---- votes: one ballot per parent (uid) and vote; aid may list several option ids, comma-joined ----

	private static void registerVotes(SchoolServer s, State st) {
		s.route("GET", "api/vote/votelistByClassid", r -> {
			List<JSONObject> all = st.where("votes", "class_id", r.s("classid"));
			all.sort((a, b) -> Long.compare(b.optLong("addtime"), a.optLong("addtime")));
			JSONArray a = new JSONArray();
			for (JSONObject v : State.page(all, r.i("page", 1), r.i("limit", 20))) {
				a.put(vote(st, r, v));
			}
			return ok(a.length() == 0 ? "暂无投票" : "获取成功", a);
		});
		s.route("GET", "api/vote/getvote", r -> {
			JSONObject v = st.row("votes", "vote_id", r.s("vote_id"));
			return v == null ? fail("投票不存在") : ok("获取成功", vote(st, r, v));
		});
		s.route("POST", "api/vote/subvote", r -> {
			JSONObject v = st.row("votes", "vote_id", r.s("vote_id"));
			if (v == null) {
				return fail("投票不存在");
			}
			if (!running(v)) {
				return fail("投票已结束");
			}
			if (ballot(st, v, r.s("uid")) != null) {
				return fail("您已经投过票了");
			}
			String aid = r.s("aid");
			List<String> picks = aid == null ? new ArrayList<String>() : Arrays.asList(aid.split(","));
			if (picks.isEmpty()) {
				return fail("请选择投票选项");
			}
			if (picks.size() > v.optInt("maxselect", 1)) {
				return fail("最多选择" + v.optInt("maxselect", 1) + "项");
			}
			JSONArray opts = v.getJSONArray("options");
			for (String p : picks) {
				boolean found = false;
				for (int i = 0; i < opts.length(); i++) {
					found |= opts.getJSONObject(i).optString("aid").equals(p.trim());
				}
				if (!found) {
					return fail("投票选项不存在");
				}
			}
			st.insert("ballots", new JSONObject().put("vote_id", v.optString("vote_id")).put("uid", r.s("uid"))
					.put("voter_uid", r.s("voter_uid", "")).put("aids", aid).put("dateline", State.nowS()));
			return ok("投票成功", null);
		});
		s.route("GET", "api/group/praisebystudent", r -> {
			List<JSONObject> all = st.where("praises", "student", r.s("uid"));
			all.sort((a, b) -> Long.compare(b.optLong("dateline"), a.optLong("dateline")));
			JSONArray a = new JSONArray();
			JSONObject c = st.child(r.s("uid"));
			for (JSONObject p : State.page(all, r.i("page", 1), r.i("limit", 10))) {
				a.put(new JSONObject().put("realname", c == null ? "" : c.optString("realname"))
						.put("praise_content", p.optString("content")).put("praise_dateline", p.optString("dateline"))
						.put("class_nick", ChildApi.nick(st, p.optString("teacher"), p.optString("class_id"))));
			}
			return ok("获取成功", a);
		});
	}

	static boolean running(JSONObject v) {
		return !"0".equals(v.optString("state", "1")) && v.optLong("endtime", Long.MAX_VALUE) > State.now();
	}

	static JSONObject ballot(State st, JSONObject v, String uid) {
		for (JSONObject b : st.where("ballots", "vote_id", v.optString("vote_id"))) {
			if (b.optString("uid").equals(uid)) {
				return b;
			}
		}
		return null;
	}

	private static JSONObject vote(State st, Req r, JSONObject v) throws Exception {
		List<JSONObject> ballots = st.where("ballots", "vote_id", v.optString("vote_id"));
		JSONObject mine = ballot(st, v, r.s("uid"));
		List<String> myPicks = mine == null ? new ArrayList<String>() : Arrays.asList(mine.optString("aids").split(","));
		JSONArray answers = new JSONArray();
		JSONArray opts = v.getJSONArray("options");
		for (int i = 0; i < opts.length(); i++) {
			String aid = opts.getJSONObject(i).optString("aid");
			int n = 0;
			for (JSONObject b : ballots) {
				n += Arrays.asList(b.optString("aids").split(",")).contains(aid) ? 1 : 0;
			}
			answers.put(new JSONObject().put("aid", aid).put("vote_id", v.optString("vote_id"))
					.put("answer", opts.getJSONObject(i).optString("answer")).put("poll_count", String.valueOf(n))
					.put("answer_time", v.optString("addtime")).put("selected", myPicks.contains(aid))
					.put("all_count", String.valueOf(ballots.size())));
		}
		JSONArray voters = new JSONArray();
		for (JSONObject b : ballots) {
			JSONObject u = st.user(b.optString("uid"));
			voters.put(new JSONObject().put("uid", b.optString("uid")).put("realname", u == null ? "" : u.optString("realname"))
					.put("avatar", u == null ? "" : State.abs(r.base, u.optString("avatar"))));
		}
		JSONObject t = st.teacher(v.optString("author"));
		JSONObject k = st.klass(v.optString("class_id"));
		return new JSONObject().put("vote_id", v.optString("vote_id")).put("v_title", v.optString("title"))
				.put("v_content", v.optString("content")).put("uid", v.optString("author"))
				.put("realname", ChildApi.nick(st, v.optString("author"), v.optString("class_id")))
				.put("avatar", t == null ? "" : State.abs(r.base, t.optString("avatar"))).put("class_id", v.optString("class_id"))
				.put("class_name", k == null ? "" : k.optString("class_name")).put("v_addtime", v.optString("addtime"))
				.put("v_begintime", v.optString("begintime")).put("v_endtime", v.optString("endtime"))
				.put("v_state", running(v) ? "1" : "0").put("v_type", v.optInt("maxselect", 1) > 1 ? "2" : "1")
				.put("v_maxselect", v.optString("maxselect", "1")).put("is_vote", mine != null)
				.put("v_total", String.valueOf(ballots.size())).put("group_voteanswer", mine == null ? "" : mine.optString("aids"))
				.put("answers", answers).put("voters", voters);
	}

	// ---- parent-child activities (proactives) and attendance ----

	private static void registerActivities(SchoolServer s, State st) {
		s.route("GET", "api/proactive/proactives", r -> {
			List<String> classes = st.classesOfUser(r.s("uid"));
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject p : st.rows("proactives")) {
				if (p.optString("class_id").isEmpty() || classes.contains(p.optString("class_id"))) {
					all.add(p);
				}
			}
			all.sort((a, b) -> Long.compare(b.optLong("begtime"), a.optLong("begtime")));
			JSONArray a = new JSONArray();
			for (JSONObject p : State.page(all, r.i("page", 1), r.i("limit", 10))) {
				a.put(new JSONObject().put("proactive_id", p.optString("proactive_id")).put("proactive_fortitle", p.optString("title"))
						.put("proactive_forcontent", p.optString("content")).put("proactive_forimg", State.abs(r.base, p.optString("img")))
						.put("proactive_begtime", p.optString("begtime")).put("proactive_endtime", p.optString("endtime"))
						.put("status", status(p)).put("attended", joined(st, p, r.s("uid")) ? "1" : "0"));
			}
			return ok("获取成功", a);
		});
		s.route("POST", "api/proactive/joinProactive", r -> {
			JSONObject p = st.row("proactives", "proactive_id", r.s("proactive_id"));
			if (p == null || st.user(r.s("uid")) == null) {
				return fail("活动不存在");
			}
			if (joined(st, p, r.s("uid"))) {
				return fail("您已报名该活动");
			}
			if ("2".equals(status(p))) {
				return fail("活动已结束");
			}
			st.insert("proactive_joins", new JSONObject().put("proactive_id", p.optString("proactive_id")).put("uid", r.s("uid"))
					.put("dateline", State.nowS()));
			return ok("报名成功", null);
		});
		s.route("GET", "api/user/countAttendancesByUser", r -> {
			List<JSONObject> all = st.where("attendance", "uid", r.s("uid"));
			all.sort((a, b) -> Long.compare(b.optLong("datetime"), a.optLong("datetime")));
			JSONArray a = new JSONArray();
			for (JSONObject k : State.page(all, r.i("page", 1), 10)) {
				a.put(new JSONObject().put("kq_id", k.optInt("kq_id")).put("kq_status", k.optInt("status"))
						.put("kq_datetime", k.optLong("datetime")));
			}
			return ok("获取成功", a);
		});
	}

	/** "3" not started, "1" under way, "2" ended. */
	static String status(JSONObject p) {
		long now = State.now();
		return now < p.optLong("begtime") ? "3" : now > p.optLong("endtime") ? "2" : "1";
	}

	static boolean joined(State st, JSONObject p, String uid) {
		for (JSONObject j : st.where("proactive_joins", "proactive_id", p.optString("proactive_id"))) {
			if (j.optString("uid").equals(uid)) {
				return true;
			}
		}
		return false;
	}

	// ---- leave requests (notes): n_status 0 waiting, 1 approved, 2 refused ----

	private static void registerLeave(SchoolServer s, State st) {
		s.route("POST", "api/note/createNote", r -> {
			JSONObject c = st.child(r.s("child"));
			String classId = r.s("class_id", c == null || st.classesOf(c).isEmpty() ? null : st.classesOf(c).get(0));
			if (c == null || !st.related(r.s("uid"), r.s("child"))) {
				return fail("请先绑定孩子");
			}
			if (classId == null || !st.classesOf(c).contains(classId)) {
				return fail("孩子不在该班级");
			}
			if (r.s("content") == null) {
				return fail("请填写请假原因");
			}
			long from = parseTime(r.s("stime")), to = parseTime(r.s("etime"));
			if (from <= 0 || to <= from) {
				return fail("请假时间不正确");
			}
			JSONObject t = st.teacher(r.s("receiver_uid"));
			if (t == null || !st.teachersOf(classId).contains(t)) {
				return fail("请选择班级老师");
			}
			String id = st.newId();
			st.insert("leaves", new JSONObject().put("n_id", id).put("child", c.optString("uid")).put("class_id", classId)
					.put("n_uid", r.s("uid")).put("n_receiver_uid", t.optString("uid")).put("type", r.s("type", "1"))
					.put("n_content", r.s("content")).put("n_stime", String.valueOf(from)).put("n_etime", String.valueOf(to))
					.put("n_date", State.nowS()).put("n_updatetime", State.nowS()).put("n_status", "0").put("n_reply", ""));
			return ok("请假申请已提交", new JSONObject().put("n_id", id));
		});
		s.route("GET", "api/note/notesListForParent", r -> {
			String status = r.s("status");
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject n : st.where("leaves", "child", r.s("child"))) {
				String ns = n.optString("n_status");
				if (status == null || "all".equals(status) || ns.equals(status) || ("1".equals(status) && "2".equals(ns))) {
					all.add(n);
				}
			}
			all.sort((a, b) -> Long.compare(b.optLong("n_date"), a.optLong("n_date")));
			JSONArray a = new JSONArray();
			JSONObject c = st.child(r.s("child"));
			for (JSONObject n : State.page(all, r.i("page", 1), r.i("limit", 20))) {
				long secs = n.optLong("n_etime") - n.optLong("n_stime");
				JSONObject o = new JSONObject(n.toString());
				o.remove("child");
				o.put("realname", c == null ? "" : c.optString("realname")).put("n_state", "ok")
						.put("countTime", secs % 86400 == 0 ? secs / 86400 + "天" : (secs + 1799) / 3600 + "小时");
				a.put(o);
			}
			return ok("获取成功", a);
		});
	}

	/** Unix seconds, milliseconds, or "yyyy-MM-dd HH:mm". */
	static long parseTime(String t) {
		if (t == null) {
			return 0;
		}
		try {
			long v = Long.parseLong(t);
			return v > 100000000000L ? v / 1000 : v;
		} catch (NumberFormatException e) {
			try {
				java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(t.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd");
				return f.parse(t).getTime() / 1000;
			} catch (java.text.ParseException e2) {
				return 0;
			}
		}
	}

	// ---- class circle: resources of a class, liked and commented on ----

	private static void registerCircle(SchoolServer s, State st) {
		s.route("GET", "api/classicle/parentResources", r -> {
			String viewer = r.s("parent_uid", r.s("uid"));
			List<String> classes = st.classesOfUser(r.s("uid"));
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject o : st.rows("resources")) {
				if (classes.contains(o.optString("class_id"))) {
					all.add(o);
				}
			}
			all.sort((a, b) -> Long.compare(b.optLong("r_time"), a.optLong("r_time")));
			JSONArray a = new JSONArray();
			for (JSONObject o : State.page(all, r.i("page", 1), r.i("limit", 10))) {
				a.put(resource(st, r, o, viewer));
			}
			if (viewer != null) {
				st.settings.put("circle_seen_" + viewer, State.nowS());
			}
			return ok("获取成功", new JSONObject().put("total", all.size()).put("resources", a));
		});
		s.route("GET", "api/classicle/resource", r -> {
			JSONObject o = st.row("resources", "r_id", r.s("r_id"));
			return o == null ? fail("动态不存在") : ok("获取成功", resource(st, r, o, r.s("uid")));
		});
		s.route("GET", "api/classicle/likes", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject l : State.page(st.where("likes", "r_id", r.s("r_id")), r.i("page", 1), r.i("limit", 20))) {
				JSONObject u = st.user(l.optString("uid"));
				a.put(new JSONObject().put("uid", l.optString("uid")).put("realname", u == null ? "" : u.optString("realname"))
						.put("avatar", u == null ? "" : State.abs(r.base, u.optString("avatar"))).put("dateline", l.optString("dateline")));
			}
			return ok("获取成功", a);
		});
		s.route("GET", "api/classicle/comments", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject cm : State.page(st.where("comments", "r_id", r.s("r_id")), r.i("page", 1), r.i("limit", 20))) {
				JSONObject u = st.user(cm.optString("uid"));
				a.put(new JSONObject(cm.toString()).put("realname", u == null ? "" : u.optString("realname"))
						.put("avatar", u == null ? "" : State.abs(r.base, u.optString("avatar"))));
			}
			return ok("获取成功", a);
		});
		s.route("POST", "api/classicle/likeResource", r -> {
			JSONObject o = st.row("resources", "r_id", r.s("r_id"));
			if (o == null || st.user(r.s("uid")) == null) {
				return fail("动态不存在");
			}
			if (like(st, o, r.s("uid")) != null) {
				return fail("您已经赞过了");
			}
			st.insert("likes", new JSONObject().put("r_id", o.optString("r_id")).put("uid", r.s("uid")).put("dateline", State.nowS()));
			return ok("点赞成功", null);
		});
		s.route("POST", "api/classicle/dislikeResource", r -> {
			JSONObject o = st.row("resources", "r_id", r.s("r_id"));
			JSONObject l = o == null ? null : like(st, o, r.s("uid"));
			if (l == null) {
				return fail("您还没有赞过");
			}
			st.rows("likes").remove(l);
			return ok("已取消赞", null);
		});
		s.route("POST", "api/classicle/commentResource", r -> {
			JSONObject o = st.row("resources", "r_id", r.s("r_id"));
			if (o == null || st.user(r.s("uid")) == null || r.s("comment") == null) {
				return fail("评论失败");
			}
			String id = st.newId();
			st.insert("comments", new JSONObject().put("c_id", id).put("r_id", o.optString("r_id")).put("uid", r.s("uid"))
					.put("reply_cid", r.s("c_id", "")).put("comment", r.s("comment")).put("usertype", r.s("usertype", State.PARENT))
					.put("dateline", State.nowS()));
			return ok("评论成功", new JSONObject().put("c_id", id));
		});
		s.route("POST", "api/classicle/deleteResource", r -> {
			JSONObject o = st.row("resources", "r_id", r.s("r_id"));
			if (o == null) {
				return fail("动态不存在");
			}
			st.rows("resources").remove(o);
			return ok("删除成功", null);
		});
		s.route("POST", "api/classicle/createResource", r -> {
			String uid = r.s("uid", r.s("active_uid"));
			String classId = r.s("class_id");
			String content = r.s("content", r.s("active_content"));
			if (st.user(uid) == null || st.klass(classId) == null || !st.classesOfUser(uid).contains(classId)) {
				return fail("您不在该班级");
			}
			JSONArray files = new JSONArray();
			byte[] raw = r.b64("files");
			if (raw != null && raw.length > 0) {
				for (String e : new String(raw, StandardCharsets.UTF_8).trim().split(",")) {
					String[] p = e.split("\\|", -1);
					if (p.length >= 4) {
						files.put(new JSONObject().put("f_name", p[0]).put("f_size", p[1]).put("f_ext", p[2])
								.put("f_path", "files/" + p[3].replaceFirst("^/+", "")).put("f_thumbnail", p.length > 4 ? p[4] : ""));
					}
				}
			}
			if (content == null && files.length() == 0) {
				return fail("内容不能为空");
			}
			String id = st.newId();
			st.insert("resources", new JSONObject().put("r_id", id).put("r_uid", uid).put("class_id", classId)
					.put("r_content", content == null ? "" : content).put("r_time", State.nowS())
					.put("r_usertype", r.s("usertype", State.PARENT)).put("files", files));
			return ok("发布成功", new JSONObject().put("r_id", id));
		});
	}

	static JSONObject like(State st, JSONObject res, String uid) {
		for (JSONObject l : st.where("likes", "r_id", res.optString("r_id"))) {
			if (l.optString("uid").equals(uid)) {
				return l;
			}
		}
		return null;
	}

	private static JSONObject resource(State st, Req r, JSONObject o, String viewer) throws Exception {
		JSONObject u = st.user(o.optString("r_uid"));
		JSONArray files = new JSONArray();
		JSONArray fs = o.optJSONArray("files");
		for (int i = 0; fs != null && i < fs.length(); i++) {
			JSONObject f = fs.getJSONObject(i);
			String thumb = f.optString("f_thumbnail");
			files.put(new JSONObject().put("f_name", f.optString("f_name")).put("f_size", f.optString("f_size"))
					.put("f_thumbnail", thumb.startsWith("/") ? r.base + "files" + thumb : State.abs(r.base, thumb))
					.put("f_domain", r.base.substring(0, r.base.length() - 1)).put("f_path", f.optString("f_path")));
		}
		return new JSONObject().put("r_id", o.optString("r_id")).put("r_uid", o.optString("r_uid"))
				.put("r_time", o.optString("r_time")).put("r_content", o.optString("r_content"))
				.put("r_comment", String.valueOf(st.where("comments", "r_id", o.optString("r_id")).size()))
				.put("r_like", String.valueOf(st.where("likes", "r_id", o.optString("r_id")).size()))
				.put("class_nick", ChildApi.nick(st, o.optString("r_uid"), o.optString("class_id")))
				.put("realname", u == null ? "" : u.optString("realname")).put("avatar", u == null ? "" : State.abs(r.base, u.optString("avatar")))
				.put("r_usertype", o.optString("r_usertype")).put("class_id", o.optString("class_id"))
				.put("like", like(st, o, viewer) != null ? 1 : 0).put("files", files);
	}
}
