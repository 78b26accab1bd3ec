/*
 * Part of the stand-in for the school platform's backend (see SchoolServer): reads
 * application/x-www-form-urlencoded UTF-8 text and query strings, encoded or not (the app's
 * GET requests send values unencoded).
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Form {
	private Form() {
	}

	/** raw holds the bytes as ISO-8859-1 chars, as the request line and body arrive. */
	static void parse(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq));
			String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
			into.put(k, v);
		}
	}

	/** Percent and '+' decoding to UTF-8; a stray '%' is kept as it is. */
	static String decode(String s) {
		byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
		if (s.chars().anyMatch(c -> c > 255)) {
			in = s.getBytes(StandardCharsets.UTF_8);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < in.length; i++) {
			byte b = in[i];
			if (b == '+') {
				out.write(' ');
			} else if (b == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
				out.write(hex(in[i + 1]) * 16 + hex(in[i + 2]));
				i += 2;
			} else {
				out.write(b);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(byte b) {
		return Character.digit((char) b, 16);
	}
}
