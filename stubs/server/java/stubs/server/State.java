/*
 * Part of the stand-in for the school platform's backend (see SchoolServer): the school's state
 * in memory, loaded from the seed file. Tables are lists of org.json objects with string values;
 * handlers read and change them, tests read them for assertions (synchronize on the State).
 */
package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class State {

	/** usertype values in this school: 1 teacher, 2 student, 3 parent, 5 system account. */
	public static final String TEACHER = "1", STUDENT = "2", PARENT = "3", SYSTEM = "5";

	private final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
	/** Served files: path under "files/" → bytes. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Verification codes: type + "|" + mobile → code (type reg, edit or find). */
	public final Map<String, String> codes = new HashMap<String, String>();
	/** Every code "sent", in order: {mobile, type, sendway, code}. */
	public final List<JSONObject> sentCodes = new ArrayList<JSONObject>();
	/** Misc settings from the seed ("school", "firmware", …). */
	public JSONObject settings = new JSONObject();
	private final Random random = new Random();
	private long nextId = 50000;

	private static final Pattern REL = Pattern.compile("@([+-]?\\d+)([smhd])");

	public static State load(Path seed) throws IOException {
		try {
			return new State(new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)));
		} catch (JSONException e) {
			throw new IOException("bad seed " + seed + ": " + e, e);
		}
	}

	public State(JSONObject seed) throws JSONException {
		long now = now();
		Iterator<String> keys = seed.keys();
		while (keys.hasNext()) {
			String k = keys.next();
			Object v = seed.get(k);
			if ("files".equals(k)) {
				JSONObject f = (JSONObject) v;
				Iterator<String> names = f.keys();
				while (names.hasNext()) {
					String n = names.next();
					files.put(n, Base64.getMimeDecoder().decode(f.getString(n)));
				}
			} else if (v instanceof JSONArray) {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				JSONArray a = (JSONArray) v;
				for (int i = 0; i < a.length(); i++) {
					rows.add((JSONObject) resolve(a.get(i), now));
				}
				tables.put(k, rows);
			} else {
				settings.put(k, resolve(v, now));
			}
		}
	}

	/** Turns "@-2d", "@+3h", "@0s" into unix seconds (as text) relative to now; numbers into text. */
	private static Object resolve(Object v, long now) throws JSONException {
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v;
			JSONObject r = new JSONObject();
			Iterator<String> it = o.keys();
			while (it.hasNext()) {
				String k = it.next();
				r.put(k, resolve(o.get(k), now));
			}
			return r;
		}
		if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			JSONArray r = new JSONArray();
			for (int i = 0; i < a.length(); i++) {
				r.put(resolve(a.get(i), now));
			}
			return r;
		}
		if (v instanceof String) {
			Matcher m = REL.matcher((String) v);
			if (m.matches()) {
				long n = Long.parseLong(m.group(1));
				long unit = "d".equals(m.group(2)) ? 86400 : "h".equals(m.group(2)) ? 3600 : "m".equals(m.group(2)) ? 60 : 1;
				return String.valueOf(now + n * unit);
			}
		}
		if (v instanceof Number) {
			return String.valueOf(v);
		}
		return v;
	}

	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	public static String nowS() {
		return String.valueOf(now());
	}

	public synchronized String newId() {
		return String.valueOf(++nextId);
	}

	public String newCode() {
		return String.format("%06d", random.nextInt(1000000));
	}

	// ---- tables ----

	public List<JSONObject> rows(String table) {
		List<JSONObject> t = tables.get(table);
		if (t == null) {
			t = new ArrayList<JSONObject>();
			tables.put(table, t);
		}
		return t;
	}

	/** First row whose key equals value, or null. */
	public JSONObject row(String table, String key, String value) {
		if (value == null) {
			return null;
		}
		for (JSONObject o : rows(table)) {
			if (value.equals(o.optString(key, null))) {
				return o;
			}
		}
		return null;
	}

	public List<JSONObject> where(String table, String key, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : rows(table)) {
			if (value != null && value.equals(o.optString(key, null))) {
				out.add(o);
			}
		}
		return out;
	}

	public JSONObject insert(String table, JSONObject row) {
		rows(table).add(row);
		return row;
	}

	/** A page (1-based) of a list; limit ≤ 0 means all. */
	public static <T> List<T> page(List<T> all, int page, int limit) {
		if (limit <= 0) {
			return all;
		}
		int from = Math.max(0, (Math.max(page, 1) - 1) * limit);
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + limit)));
	}

	// ---- people ----

	public JSONObject parent(String uid) {
		return row("parents", "uid", uid);
	}

	public JSONObject child(String uid) {
		return row("children", "uid", uid);
	}

	public JSONObject teacher(String uid) {
		return row("teachers", "uid", uid);
	}

	public JSONObject klass(String id) {
		return row("classes", "class_id", id);
	}

	/** A parent, child, teacher or system account by uid. */
	public JSONObject user(String uid) {
		for (String t : new String[] { "parents", "children", "teachers", "system_accounts" }) {
			JSONObject o = row(t, "uid", uid);
			if (o != null) {
				return o;
			}
		}
		return null;
	}

	public String usertype(JSONObject user) {
		if (rows("parents").contains(user)) {
			return PARENT;
		}
		if (rows("children").contains(user)) {
			return STUDENT;
		}
		if (rows("teachers").contains(user)) {
			return TEACHER;
		}
		return user.optString("usertype", SYSTEM);
	}

	/** The IM identifier: uid_imsign_usertype (system accounts: uid_realname_usertype). */
	public String identifier(JSONObject user) {
		String mid = rows("system_accounts").contains(user) ? user.optString("realname") : user.optString("imsign");
		return user.optString("uid") + "_" + mid + "_" + usertype(user);
	}

	public JSONObject userByIdentifier(String identifier) {
		if (identifier == null || identifier.indexOf('_') < 0) {
			return null;
		}
		JSONObject u = user(identifier.substring(0, identifier.indexOf('_')));
		return u != null && identifier.equals(identifier(u)) ? u : null;
	}

	/** A parent or child whose login name or mobile is the given text. */
	public JSONObject userByLogin(String name) {
		if (name == null) {
			return null;
		}
		for (String t : new String[] { "parents", "children" }) {
			for (JSONObject o : rows(t)) {
				if (name.equals(o.optString("username")) || name.equals(o.optString("mobile"))) {
					return o;
				}
			}
		}
		return null;
	}

	public List<JSONObject> childrenOf(String parentUid) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject rel : where("relations", "parent", parentUid)) {
			JSONObject c = child(rel.optString("child"));
			if (c != null) {
				out.add(c);
			}
		}
		return out;
	}

	public List<JSONObject> parentsOf(String childUid) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject rel : where("relations", "child", childUid)) {
			JSONObject p = parent(rel.optString("parent"));
			if (p != null) {
				out.add(p);
			}
		}
		return out;
	}

	public boolean related(String parentUid, String childUid) {
		for (JSONObject rel : where("relations", "parent", parentUid)) {
			if (rel.optString("child").equals(childUid)) {
				return true;
			}
		}
		return false;
	}

	public List<String> classesOf(JSONObject child) {
		List<String> out = new ArrayList<String>();
		JSONArray a = child.optJSONArray("classes");
		for (int i = 0; a != null && i < a.length(); i++) {
			out.add(a.optString(i));
		}
		return out;
	}

	/** Class ids of a parent's children (or of a teacher), without repeats. */
	public List<String> classesOfUser(String uid) {
		List<String> out = new ArrayList<String>();
		JSONObject c = child(uid);
		if (c != null) {
			return classesOf(c);
		}
		for (JSONObject k : rows("classes")) {
			String id = k.optString("class_id");
			if (teachersOf(id).contains(teacher(uid))) {
				out.add(id);
			}
		}
		for (JSONObject ch : childrenOf(uid)) {
			for (String id : classesOf(ch)) {
				if (!out.contains(id)) {
					out.add(id);
				}
			}
		}
		return out;
	}

	public List<JSONObject> studentsOf(String classId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : rows("children")) {
			if (classesOf(c).contains(classId)) {
				out.add(c);
			}
		}
		return out;
	}

	public List<JSONObject> teachersOf(String classId) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONObject k = klass(classId);
		JSONArray a = k == null ? null : k.optJSONArray("teachers");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject t = teacher(a.optJSONObject(i).optString("uid"));
			if (t != null) {
				out.add(t);
			}
		}
		return out;
	}

	/** "http://host/" + a stored relative path ("files/…"); absolute URLs and "" stay as they are. */
	public static String abs(String base, String path) {
		if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
			return path == null ? "" : path;
		}
		return base + path;
	}

	/** Stores bytes under files/<name> and returns the relative path to store in a row. */
	public String putFile(String name, byte[] data) {
		files.put(name, data);
		return "files/" + name;
	}

	// ---- verification codes ----

	public String sendCode(String mobile, String type, String sendway) {
		String code = newCode();
		codes.put(type + "|" + mobile, code);
		JSONObject o = new JSONObject();
		try {
			o.put("mobile", mobile).put("type", type).put("sendway", sendway == null ? "1" : sendway).put("code", code);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		sentCodes.add(o);
		return code;
	}

	/** The last code sent to a phone (any type), or null. For tests. */
	public synchronized String lastCode(String mobile) {
		for (int i = sentCodes.size() - 1; i >= 0; i--) {
			if (mobile.equals(sentCodes.get(i).optString("mobile"))) {
				return sentCodes.get(i).optString("code");
			}
		}
		return null;
	}

	public boolean checkCode(String type, String mobile, String code) {
		return code != null && mobile != null && code.equals(codes.get(type + "|" + mobile));
	}

	/** A code is used up by the action it was sent for. */
	public void useCode(String type, String mobile) {
		codes.remove(type + "|" + mobile);
	}
}
