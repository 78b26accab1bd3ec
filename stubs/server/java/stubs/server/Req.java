/*
 * Part of the stand-in for the school platform's backend (see SchoolServer): one request's
 * fields. The literal "null", an empty value and an absent field all read as null.
 */
package stubs.server;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
	public final String method;
	public final String path;
	/** "http://host:port/" as the client addressed the server; absolute URLs are built on it. */
	public final String base;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	/** The rest of the path after a prefix route, e.g. the uid of api/user/updatepass/{uid}. */
	public String tail;
	public byte[] body;

	Req(String method, String path, String base) {
		this.method = method;
		this.path = path;
		this.base = base;
	}

	/** The value, or null for absent, empty or "null". */
	public String s(String key) {
		String v = params.get(key);
		if (v == null) {
			return null;
		}
		v = v.trim();
		return v.isEmpty() || "null".equalsIgnoreCase(v) ? null : v;
	}

	public String s(String key, String def) {
		String v = s(key);
		return v == null ? def : v;
	}

	public int i(String key, int def) {
		try {
			return Integer.parseInt(s(key));
		} catch (Exception e) {
			return def;
		}
	}

	/** Base64 text (line breaks allowed) of a field, or null. */
	public byte[] b64(String key) {
		String v = s(key);
		if (v == null) {
			return null;
		}
		try {
			return Base64.getMimeDecoder().decode(v.replace(' ', '+'));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
