/*
 * Part of the stand-in for the school platform's backend (see SchoolServer): homework — the
 * to-do/done lists of a child (old and new list), subjects, a reply's details and attachments,
 * submitting a reply and the online-exercise result.
 */
package stubs.server;

import static stubs.server.SchoolServer.fail;
import static stubs.server.SchoolServer.ok;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers GET and POST route handlers on the server for homework, all reading and writing the
 * tables of the shared State (homework, replies, subjects, lele). A child's homework is gathered
 * by works() from the classes State links to the child, and a work counts as done once reply()
 * finds a replies row for that child and work_id. Both list routes split works by the flag
 * parameter, cut a page of PAGE rows with State.page and build each entry with work() and files().
 * A reply added by createReply then makes its work count as done in the lists and can be read back
 * through replyDetail.
 */
final class HomeworkApi {
	private HomeworkApi() {
	}

	/**
	 * Page size for both homework lists.
	 */
	static final int PAGE = 20;

	static void register(SchoolServer s) {
		State st = s.state();
		s.route("GET", "api/hwork/myworks", r -> {
			JSONObject c = st.child(r.s("uid"));
			if (c == null) {
				return fail("学生不存在");
			}
			// finish and total count over all of the child's homework, before the flag filter and
			// paging; with 5 works of which 2 are replied, flag 0 gives finish "2", total "5" and
			// a page drawn from the 3 unreplied works.
			List<JSONObject> all = works(st, c, null);
			int done = 0;
			List<JSONObject> pick = new ArrayList<JSONObject>();
			for (JSONObject w : all) {
				boolean replied = reply(st, c, w) != null;
				done += replied ? 1 : 0;
				// A missing flag reads as "0", so by default only unreplied works are listed; "1"
				// lists the replied ones.
				if (replied == "1".equals(r.s("flag", "0"))) {
					pick.add(w);
				}
			}
			JSONArray a = new JSONArray();
			for (JSONObject w : State.page(pick, r.i("page", 1), PAGE)) {
				a.put(work(st, r, c, w));
			}
			return ok("获取成功", new JSONObject().put("finish", String.valueOf(done)).put("total", String.valueOf(all.size())).put("works", a));
		});
		s.route("GET", "api/hworknew/listhworksbycondi", r -> {
			JSONObject c = st.child(r.s("uid"));
			if (c == null) {
				return fail("学生不存在");
			}
			JSONArray a = new JSONArray();
			List<JSONObject> pick = new ArrayList<JSONObject>();
			for (JSONObject w : works(st, c, r.s("subjectid"))) {
				if ((reply(st, c, w) != null) == "1".equals(r.s("flag", "0"))) {
					pick.add(w);
				}
			}
			for (JSONObject w : State.page(pick, r.i("page", 1), PAGE)) {
				JSONObject o = work(st, r, c, w);
				JSONObject re = reply(st, c, w);
				// wkm_status is "1" only for a reply with a non-empty comment; createReply stores
				// an empty comment, so a new reply reads "0". wkc_urge is JSON null when the work
				// has no urge key.
				o.put("work_needmark", w.optString("needmark", "0")).put("work_qnum", w.optString("qnum", "0"))
						.put("wkm_status", re != null && re.optString("comment").length() > 0 ? "1" : "0")
						.put("work_subjectid", w.optString("subject_id")).put("work_subjectname", subjectName(st, w.optString("subject_id")))
						.put("wkc_urge", w.has("urge") ? w.optString("urge") : JSONObject.NULL);
				a.put(o);
			}
			return ok("获取成功", a);
		});
		// The subject filter of the new list (called by superproject.e.SubjectApi.getSubjects(studentId))
		s.route("GET", "api/hworknew/subjects", r -> {
			JSONObject c = st.child(r.s("uid"));
			if (c == null) {
				return fail("学生不存在");
			}
			JSONArray a = new JSONArray();
			// Keeps each subject once, in the order it first appears in the newest-first list.
			List<String> seen = new ArrayList<String>();
			for (JSONObject w : works(st, c, null)) {
				String id = w.optString("subject_id");
				if (!seen.contains(id)) {
					seen.add(id);
					a.put(new JSONObject().put("work_subjectid", id).put("work_subjectname", subjectName(st, id)));
				}
			}
			return ok("获取成功", a);
		});
		s.route("GET", "api/hwork/replyDetail", r -> {
			JSONObject re = st.row("replies", "re_id", r.s("replyid"));
			if (re == null) {
				return fail("作业回复不存在");
			}
			return ok("获取成功", new JSONObject().put("re_id", re.optString("re_id")).put("re_work", re.optString("work_id"))
					.put("re_desc", re.optString("desc")).put("re_comment", re.optString("comment"))
					.put("re_dateline", re.optString("dateline")).put("files", files(r, re.optJSONArray("files"))));
		});
		s.route("POST", "api/hwork/createReply", r -> {
			JSONObject w = st.row("homework", "work_id", r.s("re_work"));
			JSONObject c = st.child(r.s("re_student"));
			if (w == null || c == null) {
				return fail("作业不存在");
			}
			// Only one reply is allowed per child and work; a second one fails.
			if (reply(st, c, w) != null) {
				return fail("该作业已提交");
			}
			JSONArray fs = new JSONArray();
			String files = r.s("files");
			if (files != null) {
				// files is a comma-separated list of "path|url|length" entries; "a.jpg|/u/a.jpg"
				// is stored with length "0", and a bare "a.jpg" also gets an empty url.
				for (String f : files.split(",")) {
					String[] p = f.split("\\|");
					fs.put(new JSONObject().put("path", p[0]).put("url", p.length > 1 ? p[1] : "").put("length", p.length > 2 ? p[2] : "0"));
				}
			}
			String id = st.newId();
			// wkc_id falls back to the work's own when re_wcid is absent.
			st.insert("replies", new JSONObject().put("re_id", id).put("work_id", w.optString("work_id"))
					.put("wkc_id", r.s("re_wcid", w.optString("wkc_id"))).put("student", c.optString("uid"))
					.put("author", r.s("re_author", "")).put("desc", r.s("re_desc", "")).put("dateline", State.nowS()).put("comment", "")
					.put("files", fs));
			return ok("提交成功", new JSONObject().put("re_id", id));
		});
		s.route("GET", "api/lele/studetailres", r -> {
			JSONObject res = null;
			for (JSONObject o : st.where("lele", "uid", r.s("uid"))) {
				// The last lele row matching wcid wins over earlier ones.
				res = o.optString("wkc_id").equals(r.s("wcid")) ? o : res;
			}
			if (res == null) {
				// With no record the call still succeeds, with zeros and empty texts.
				return ok("暂无学习记录", new JSONObject().put("percent", 0).put("compdesc", "").put("desc", "").put("video", 0));
			}
			return ok("获取成功", new JSONObject().put("percent", res.optInt("percent")).put("compdesc", res.optString("compdesc"))
					.put("desc", res.optString("desc")).put("video", res.optInt("video")));
		});
	}

	/** A child's homework (of all its classes), newest first, optionally of one subject. */
	static List<JSONObject> works(State st, JSONObject child, String subject) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		List<String> classes = st.classesOf(child);
		for (JSONObject w : st.rows("homework")) {
			if (classes.contains(w.optString("class_id")) && (subject == null || subject.equals(w.optString("subject_id")))) {
				out.add(w);
			}
		}
		// Newest date first; a work with no date reads as 0 and sorts last.
		out.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
		return out;
	}

	static JSONObject reply(State st, JSONObject child, JSONObject work) {
		// Gives the first of the child's replies whose work_id matches, or null.
		for (JSONObject re : st.where("replies", "student", child.optString("uid"))) {
			if (re.optString("work_id").equals(work.optString("work_id"))) {
				return re;
			}
		}
		return null;
	}

	static String subjectName(State st, String id) {
		JSONObject s = st.row("subjects", "id", id);
		// An unknown subject id gives an empty name.
		return s == null ? "" : s.optString("name");
	}

	private static JSONObject work(State st, Req r, JSONObject c, JSONObject w) throws Exception {
		JSONObject t = st.teacher(w.optString("author"));
		JSONObject k = st.klass(w.optString("class_id"));
		JSONObject re = reply(st, c, w);
		// The teacher's avatar and the attachment URLs are made absolute against the request's
		// base; work_type defaults to "1".
		return new JSONObject().put("work_id", w.optString("work_id")).put("wkc_id", w.optString("wkc_id"))
				.put("work_author", w.optString("author")).put("avatar", t == null ? "" : State.abs(r.base, t.optString("avatar")))
				.put("work_title", w.optString("title")).put("work_desc", w.optString("desc")).put("work_type", w.optString("type", "1"))
				.put("work_create", w.optString("create")).put("class_nick", ChildApi.nick(st, w.optString("author"), w.optString("class_id")))
				.put("replied", re != null).put("class_name", k == null ? "" : k.optString("class_name"))
				.put("wkc_date", w.optString("date")).put("wkc_expire", w.optString("expire"))
				.put("re_id", re == null ? "" : re.optString("re_id")).put("files", files(r, w.optJSONArray("files")));
	}

	/** Attachments as {hwf_path, hwf_url (absolute), hwf_length (int seconds of a recording)}. */
	static JSONArray files(Req r, JSONArray fs) throws Exception {
		JSONArray a = new JSONArray();
		for (int i = 0; fs != null && i < fs.length(); i++) {
			JSONObject f = fs.getJSONObject(i);
			// length is stored as text by createReply; optInt turns "12" into 12 and gives 0 for
			// text that is not a number.
			a.put(new JSONObject().put("hwf_path", f.optString("path")).put("hwf_url", State.abs(r.base, f.optString("url")))
					.put("hwf_length", f.optInt("length")));
		}
		return a;
	}
}
