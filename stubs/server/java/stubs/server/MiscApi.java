/*
 * Part of the stand-in for the school platform's backend (see SchoolServer): files (download of
 * stored files, upload in place of the cloud bucket, bucket name and upload signature), the
 * update check of the update host, and the remote classrooms.
 */
package stubs.server;

import static stubs.server.SchoolServer.fail;
import static stubs.server.SchoolServer.ok;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class MiscApi {
	private MiscApi() {
	}

	static void register(SchoolServer s) {
		State st = s.state();
		// GET files/<path>: a stored file (seed files, avatars, uploads), sent at
		// superparent.files.rate bytes per second while that property is set (for pausing downloads)
		s.route("GET", "files/", r -> {
			byte[] b = st.files.get(r.tail);
			if (b == null) {
				return new SchoolServer.Raw(404, "text/plain", new byte[0]);
			}
			SchoolServer.Raw raw = new SchoolServer.Raw(200, type(r.tail), b);
			raw.rate = () -> Long.getLong("superparent.files.rate", 0L);
			return raw;
		});
		// PUT or POST upload/<path> with the file as the body: stores it as files/<path>
		s.route("PUT", "upload/", r -> {
			if (r.tail == null || r.tail.isEmpty() || r.body == null) {
				return fail("上传失败");
			}
			String path = st.putFile(r.tail, r.body);
			return ok("上传成功", new JSONObject().put("path", path).put("url", State.abs(r.base, path)).put("size", r.body.length));
		});
		s.route("GET", "api/bucket/bucket", r -> ok("获取成功", r.s("type", "classicle")));
		s.route("GET", "api/bucket/sign", r -> {
			String root = r.s("rootName", "classicle");
			long expired = State.now() + r.i("expired", 3600);
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			StringBuilder sign = new StringBuilder();
			for (byte b : md.digest((root + "|" + expired).getBytes(StandardCharsets.UTF_8))) {
				sign.append(String.format("%02x", b));
			}
			return ok("获取成功", new JSONObject().put("sign", sign.toString()).put("expired", String.valueOf(expired))
					.put("bucket", root).put("upload_url", r.base + "upload/" + root + "/").put("domain", r.base + "files/" + root + "/"));
		});
		// the update host: GET api/firewares/upware?productmodel=&buildversion=
		s.route("GET", "api/firewares/upware", r -> {
			JSONObject f = st.row("firmware", "productmodel", r.s("productmodel"));
			if (f == null) {
				return fail("未知的产品型号");
			}
			// a version name ("1.0", as the app sends its own) is compared with the row's version
			String asked = r.s("buildversion", "");
			boolean newer = asked.contains(".") ? older(asked, f.optString("version")) : r.i("buildversion", 0) < f.optInt("buildversion");
			return ok(newer ? "有新版本" : "已是最新版本", new JSONObject().put("hasupdate", newer ? f.optString("level", "1") : "3")
					.put("version", f.optString("version")).put("firewareurl", State.abs(r.base, f.optString("url")))
					.put("firewarelog", f.optString("log")));
		});
		registerClassrooms(s, st);
	}

	/** true when dotted version a is below b ("1.0" < "1.1.0") */
	static boolean older(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D", "")) : 0;
			int q = i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D", "")) : 0;
			if (p != q) {
				return p < q;
			}
		}
		return false;
	}

	static String type(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".png")) {
			return "image/png";
		}
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (p.endsWith(".mp3")) {
			return "audio/mpeg";
		}
		if (p.endsWith(".amr")) {
			return "audio/amr";
		}
		if (p.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}

	// ---- remote classrooms: cm_status 0 not started, 1 open, 2 closed ----

	private static void registerClassrooms(SchoolServer s, State st) {
		s.route("GET", "api/classroom/classrooms", r -> {
			String uid = r.s("uid");
			List<String> classes = st.classesOfUser(uid);
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject c : st.rows("classrooms")) {
				boolean member = members(c).contains(uid);
				if (member || (!"1".equals(r.s("type")) && classes.contains(c.optString("class_id")))) {
					all.add(c);
				}
			}
			JSONArray rows = new JSONArray();
			int limit = r.i("limit", 10), page = r.i("page", 1);
			for (JSONObject c : State.page(all, page, limit)) {
				rows.put(room(st, r, c));
			}
			return ok("获取成功", new JSONObject().put("offset", (Math.max(page, 1) - 1) * limit).put("limit", limit)
					.put("total", all.size()).put("rows", rows));
		});
		s.route("GET", "api/classroom/showClassroom", r -> {
			JSONObject c = st.row("classrooms", "cm_id", r.s("cm_id"));
			return c == null ? fail("课堂不存在") : ok("获取成功", new JSONObject().put("classroom", room(st, r, c)));
		});
		s.route("POST", "api/classroom/joinClassroom", r -> {
			JSONObject c = st.row("classrooms", "cm_invitation_code", r.s("cm_invitation_code"));
			if (c == null) {
				return fail("邀请码错误");
			}
			if (st.user(r.s("uid")) == null) {
				return fail("用户不存在");
			}
			if ("2".equals(c.optString("cm_status"))) {
				return fail("课堂已结束");
			}
			if (!members(c).contains(r.s("uid"))) {
				c.getJSONArray("members").put(r.s("uid"));
			}
			return ok("加入课堂成功", new JSONObject().put("classroom", room(st, r, c)));
		});
		s.route("POST", "api/classroom/quitClassroom", r -> {
			JSONObject c = st.row("classrooms", "cm_id", r.s("cm_id"));
			if (c == null || !members(c).contains(r.s("uid"))) {
				return fail("您不在该课堂");
			}
			JSONArray left = new JSONArray();
			for (String m : members(c)) {
				if (!m.equals(r.s("uid"))) {
					left.put(m);
				}
			}
			c.put("members", left);
			return ok("已退出课堂", null);
		});
		s.route("POST", "api/classroom/likeClassroom", r -> {
			JSONObject c = st.row("classrooms", "cm_id", r.s("cm_id"));
			if (c == null) {
				return fail("课堂不存在");
			}
			c.put("cm_likes", String.valueOf(c.optInt("cm_likes") + 1));
			return ok("点赞成功", new JSONObject().put("cm_likes", c.optString("cm_likes")));
		});
		s.route("GET", "api/classroom/classroomMembers", r -> {
			JSONObject c = st.row("classrooms", "cm_id", r.s("cm_id"));
			if (c == null) {
				return fail("课堂不存在");
			}
			JSONArray a = new JSONArray();
			for (String m : members(c)) {
				JSONObject u = st.user(m);
				if (u != null) {
					a.put(person(st, r, u));
				}
			}
			return ok("获取成功", new JSONObject().put("classroom", person(st, r, st.user(c.optString("uid")))).put("members", a));
		});
	}

	static List<String> members(JSONObject c) {
		List<String> out = new ArrayList<String>();
		JSONArray a = c.optJSONArray("members");
		for (int i = 0; a != null && i < a.length(); i++) {
			out.add(a.optString(i));
		}
		return out;
	}

	private static JSONObject person(State st, Req r, JSONObject u) throws Exception {
		return new JSONObject().put("uid", u.optString("uid")).put("realname", u.optString("realname"))
				.put("imsign", u.optString("imsign")).put("avatar", State.abs(r.base, u.optString("avatar"))).put("usertype", st.usertype(u));
	}

	private static JSONObject room(State st, Req r, JSONObject c) throws Exception {
		JSONObject o = new JSONObject(c.toString());
		o.remove("members");
		JSONObject t = st.user(c.optString("uid"));
		return o.put("realname", t == null ? "" : t.optString("realname")).put("imsign", t == null ? "" : t.optString("imsign"))
				.put("avatar", t == null ? "" : State.abs(r.base, t.optString("avatar"))).put("member_count", members(c).size());
	}
}
