/*
 * Part of the stand-in for the school platform's backend (see SchoolServer): children and
 * classes — a parent's children, child profile changes, joining and leaving classes, binding and
 * unbinding a child (also by QR code), the class list, class members and teachers.
 */
package stubs.server;

import static stubs.server.SchoolServer.fail;
import static stubs.server.SchoolServer.ok;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers the child and class routes on a SchoolServer. Each handler reads or changes the shared
 * State and answers with ok(message, data) or fail(message). The children list gives one row for
 * each class a child is in, or a single row with an empty class id when the child is in none.
 * joinclassch checks any mobile's code with checkCode first. It then either takes an existing
 * child by cid or creates a child row, adds the class and the parent relation only when they are
 * missing, and finally calls useCode. A class can be found by its class_code or by its id. A class
 * nick comes from a class_nicks row, or else the user's nick, or else the realname.
 */
final class ChildApi {
	private ChildApi() {
	}

	static void register(SchoolServer s) {
		State st = s.state();
		s.route("GET", "api/group/Children", r -> {
			if (st.parent(r.s("parentuid")) == null) {
				return fail("用户不存在");
			}
			JSONArray a = new JSONArray();
			for (JSONObject c : st.childrenOf(r.s("parentuid"))) {
				List<String> classes = st.classesOf(c);
				if (classes.isEmpty()) {
					classes.add("");
				}
				for (String id : classes) {
					a.put(childRow(st, r, c, id));
				}
			}
			return ok(a.length() == 0 ? "暂无孩子" : "获取成功", a);
		});
		s.route("PUT", "api/user/studentInfo/", r -> {
			JSONObject c = st.child(r.tail);
			if (c == null) {
				return fail("学生不存在");
			}
			for (String k : new String[] { "nfckey", "creditid" }) {
				String v = r.s(k);
				if (v != null && !v.equals(c.optString(k))) {
					for (JSONObject o : st.rows("children")) {
						if (o != c && v.equals(o.optString(k))) {
							return fail("nfckey".equals(k) ? "该检测码已被使用" : "该学号已被使用");
						}
					}
				}
			}
			for (String k : new String[] { "realname", "gender", "creditid", "nfckey" }) {
				if (r.s(k) != null) {
					c.put(k, r.s(k));
				}
			}
			byte[] avatar = r.b64("avatar");
			if (avatar != null && avatar.length > 0) {
				c.put("avatar", st.putFile("avatar/" + c.optString("uid") + "-" + st.newId() + ".png", avatar));
			}
			return ok("修改成功", null);
		});
		s.route("POST", "api/group/exitclass", r -> {
			JSONObject c = st.child(r.s("uid"));
			if (c == null || !st.classesOf(c).contains(r.s("class"))) {
				return fail("该学生不在此班级");
			}
			JSONArray left = new JSONArray();
			for (String id : st.classesOf(c)) {
				if (!id.equals(r.s("class"))) {
					left.put(id);
				}
			}
			c.put("classes", left);
			return ok("已退出班级", null);
		});
		s.route("GET", "api/group/unbindRelation", r -> {
			for (JSONObject rel : st.where("relations", "parent", r.s("parent_uid"))) {
				if (rel.optString("child").equals(r.s("child_uid"))) {
					st.rows("relations").remove(rel);
					return ok("解除绑定成功", null);
				}
			}
			return fail("未绑定该孩子");
		});
		s.route("POST", "api/group/addchcode", r -> {
			JSONObject c = st.child(r.s("cid"));
			if (st.parent(r.s("uid")) == null || c == null) {
				return fail("无效的二维码");
			}
			if (st.related(r.s("uid"), r.s("cid"))) {
				return fail("您已绑定该孩子");
			}
			st.insert("relations", new JSONObject().put("parent", r.s("uid")).put("child", r.s("cid")));
			return ok("绑定成功", new JSONObject().put("uid", c.optString("uid")).put("realname", c.optString("realname")));
		});
		s.route("GET", "api/group/studentsByName", r -> studentsByName(st, r));
		s.route("POST", "api/group/joinclassch", r -> joinClass(st, r));
		s.route("GET", "api/group/classinfo", r -> {
			JSONArray a = new JSONArray();
			for (String id : st.classesOfUser(r.s("uid"))) {
				JSONObject k = st.klass(id);
				a.put(new JSONObject().put("group_id", k.optString("group_id")).put("class_id", id)
						.put("class_name", k.optString("class_name")).put("class_nick", nick(st, r.s("uid"), id)));
			}
			return ok("获取成功", a);
		});
		s.route("POST", "api/group/classnickinfo", r -> {
			if (st.klass(r.s("classid")) == null || r.s("classnick") == null) {
				return fail("修改失败");
			}
			JSONObject n = null;
			for (JSONObject o : st.where("class_nicks", "uid", r.s("uid"))) {
				n = o.optString("class_id").equals(r.s("classid")) ? o : n;
			}
			if (n == null) {
				n = st.insert("class_nicks", new JSONObject().put("uid", r.s("uid")).put("class_id", r.s("classid")));
			}
			n.put("nick", r.s("classnick"));
			return ok("修改成功", null);
		});
		// uid is the asking parent, classid the class (HttpDao.getActiveusersbyclass swaps the names)
		s.route("GET", "api/active/activeusersbyclass", r -> {
			String classId = r.s("classid");
			if (st.klass(classId) == null) {
				return fail("班级不存在");
			}
			JSONArray a = new JSONArray();
			for (JSONObject t : st.teachersOf(classId)) {
				a.put(member(st, r, t, classId, "1", ""));
			}
			for (JSONObject c : st.studentsOf(classId)) {
				for (JSONObject p : st.parentsOf(c.optString("uid"))) {
					a.put(member(st, r, p, classId, "3", c.optString("realname")));
				}
				a.put(member(st, r, c, classId, "2", c.optString("realname")));
			}
			return ok("获取成功", a);
		});
		s.route("GET", "api/group/teacherByStudent", r -> teachers(st, r, st.classesOfUser(r.s("studentid"))));
		s.route("GET", "api/group/teacherByParentid", r -> teachers(st, r, st.classesOfUser(r.s("parentid"))));
	}

	static JSONObject childRow(State st, Req r, JSONObject c, String classId) throws Exception {
		JSONObject k = st.klass(classId);
		return new JSONObject().put("uid", c.optString("uid")).put("s_name", k == null ? "" : k.optString("school"))
				.put("creditid", c.optString("creditid")).put("nfckey", c.optString("nfckey")).put("gender", c.optString("gender", "0"))
				.put("realname", c.optString("realname")).put("class_name", k == null ? "" : k.optString("class_name"))
				.put("avatar", State.abs(r.base, c.optString("avatar"))).put("class_id", classId)
				.put("mobile", c.optString("mobile")).put("usertoken", c.optString("usertoken"));
	}

	/** A user's nick in a class: set by classnickinfo, else a teacher's "X老师"/the realname. */
	static String nick(State st, String uid, String classId) {
		for (JSONObject o : st.where("class_nicks", "uid", uid)) {
			if (o.optString("class_id").equals(classId)) {
				return o.optString("nick");
			}
		}
		JSONObject u = st.user(uid);
		if (u == null) {
			return "";
		}
		return u.optString("nick", u.optString("realname"));
	}

	private static JSONObject member(State st, Req r, JSONObject u, String classId, String role, String student) throws Exception {
		return new JSONObject().put("class_nick", nick(st, u.optString("uid"), classId)).put("parentname", u.optString("realname"))
				.put("imsign", u.optString("imsign")).put("mobile", u.optString("mobile")).put("parent_uid", u.optString("uid"))
				.put("avatar", State.abs(r.base, u.optString("avatar"))).put("class_role", role).put("studentname", student);
	}

	private static Object teachers(State st, Req r, List<String> classes) throws Exception {
		JSONArray a = new JSONArray();
		for (String id : classes) {
			JSONObject k = st.klass(id);
			JSONArray ts = k.optJSONArray("teachers");
			for (int i = 0; ts != null && i < ts.length(); i++) {
				JSONObject t = st.teacher(ts.getJSONObject(i).optString("uid"));
				a.put(new JSONObject().put("uid", t.optString("uid")).put("realname", t.optString("realname"))
						.put("nick", t.optString("nick")).put("imsign", t.optString("imsign")).put("usertype", State.TEACHER)
						.put("avatar", State.abs(r.base, t.optString("avatar"))).put("mobile", t.optString("mobile"))
						.put("class_id", id).put("class_name", k.optString("class_name"))
						.put("subject", ts.getJSONObject(i).optString("subject")).put("is_head", ts.getJSONObject(i).optString("head", "0")));
			}
		}
		return ok("获取成功", a);
	}

	static JSONObject classByCode(State st, String code) {
		JSONObject k = st.row("classes", "class_code", code);
		return k != null ? k : st.klass(code);
	}

	private static Object studentsByName(State st, Req r) throws Exception {
		JSONObject k = classByCode(st, r.s("classcode"));
		if (k == null) {
			return fail("班级不存在，请检查班级号");
		}
		String id = k.optString("class_id");
		JSONArray a = new JSONArray();
		for (JSONObject c : st.studentsOf(id)) {
			if (!c.optString("realname").equals(r.s("ch_name"))) {
				continue;
			}
			List<JSONObject> ps = st.parentsOf(c.optString("uid"));
			JSONObject p = ps.isEmpty() ? new JSONObject() : ps.get(0);
			a.put(new JSONObject().put("class_id", id).put("cnfckey", c.optString("nfckey")).put("chname", c.optString("realname"))
					.put("pmobile", p.optString("mobile")).put("cmobile", c.optString("mobile")).put("cgender", c.optString("gender", "0"))
					.put("pname", p.optString("realname")).put("pid", p.optString("uid")).put("ccreditid", c.optString("creditid"))
					.put("class_validkey", k.optString("class_code")).put("class_name", k.optString("class_name"))
					.put("cavatar", State.abs(r.base, c.optString("avatar"))).put("cid", c.optString("uid")));
		}
		return ok("查询成功", new JSONObject().put("totalnum", String.valueOf(a.length())).put("pchilds", a));
	}

	private static Object joinClass(State st, Req r) throws Exception {
		JSONObject p = st.parent(r.s("uid"));
		JSONObject k = classByCode(st, r.s("classcode"));
		if (p == null) {
			return fail("用户不存在");
		}
		if (k == null) {
			return fail("班级不存在，请检查班级号");
		}
		String mobile = r.s("mobile");
		if (mobile != null && !st.checkCode("reg", mobile, r.s("mobileCode"))) {
			return fail("验证码错误");
		}
		String classId = k.optString("class_id");
		JSONObject c;
		if (r.s("cid") != null) {
			c = st.child(r.s("cid"));
			if (c == null) {
				return fail("学生不存在");
			}
		} else {
			String pass = r.s("password");
			if (pass == null || pass.length() < 6) {
				return fail("密码至少6位");
			}
			if (r.s("ch_name") == null) {
				return fail("请输入孩子姓名");
			}
			String uid = st.newId();
			c = st.insert("children", new JSONObject().put("uid", uid).put("username", "s" + uid).put("password", pass)
					.put("realname", r.s("ch_name")).put("gender", r.s("ch_gender", "0")).put("creditid", r.s("ch_creditid", ""))
					.put("nfckey", r.s("ch_nfckey", "")).put("mobile", mobile == null ? "" : mobile).put("avatar", "")
					.put("imsign", "s" + uid).put("usertoken", "tok-" + uid).put("classes", new JSONArray()));
			byte[] head = r.b64("Filedata");
			if (head != null && head.length > 0) {
				c.put("avatar", st.putFile("avatar/" + uid + "-" + st.newId() + ".png", head));
			}
		}
		if (mobile != null) {
			st.useCode("reg", mobile);
		}
		if (!st.classesOf(c).contains(classId)) {
			c.getJSONArray("classes").put(classId);
		}
		if (!st.related(p.optString("uid"), c.optString("uid"))) {
			st.insert("relations", new JSONObject().put("parent", p.optString("uid")).put("child", c.optString("uid")));
		}
		return ok("加入班级成功", new JSONObject().put("ch_uid", c.optString("uid")).put("ch_name", c.optString("realname"))
				.put("ch_nfckey", c.optString("nfckey")).put("ch_gender", c.optString("gender", "0"))
				.put("ch_creditid", c.optString("creditid")).put("class", k.optString("class_name"))
				.put("school", k.optString("school")).put("ch_avatar", State.abs(r.base, c.optString("avatar")))
				.put("ch_class_id", classId));
	}
}
