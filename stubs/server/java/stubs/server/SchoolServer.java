/*
 * Stands in for the school platform's backend (the API host behind net/HttpRequest and
 * superproject.e.HttpHelper, the update host of update/CheckUpdateDao, the file/upload host and the
 * Tencent IM service that the com.tencent stand-in reaches). A small HTTP server on the JDK's
 * com.sun.net.httpserver with its state in memory, loaded from stubs/server/seed.json.
 *
 * This file is the core: HTTP, routing, the reply envelope, form parsing and file serving. The
 * endpoints live in one file per area (UserApi, ChildApi, HomeworkApi, ClassLifeApi, ImApi,
 * MiscApi), each registering its routes in register(SchoolServer).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SchoolServer {

	/** One endpoint: reads the request, works on the state, returns the reply envelope. */
	public interface Api {
		Object handle(Req r) throws Exception;
	}

	/** A reply that is not JSON (files). */
	public static class Raw {
		final int status;
		final String type;
		final byte[] body;
		/** Bytes per second for sending the rest of the body, asked before each part; 0 sends it at once. */
		java.util.function.LongSupplier rate = () -> 0;

		public Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private final Map<String, Api> exact = new HashMap<String, Api>();
	private final Map<String, Api> prefix = new HashMap<String, Api>();
	private final State state;
	private HttpServer http;
	private ExecutorService pool;

	public SchoolServer(State state) {
		this.state = state;
		UserApi.register(this);
		ChildApi.register(this);
		HomeworkApi.register(this);
		ClassLifeApi.register(this);
		ImApi.register(this);
		MiscApi.register(this);
	}

	/** Fresh state from the default seed file. */
	public static SchoolServer withSeed() throws IOException {
		return new SchoolServer(State.load(seedFile()));
	}

	static Path seedFile() {
		String p = System.getProperty("superparent.seed");
		if (p != null) {
			return Paths.get(p);
		}
		Path here = Paths.get("stubs/server/seed.json");
		return Files.exists(here) ? here : Paths.get(System.getProperty("user.dir"), "stubs", "server", "seed.json");
	}

	/**
	 * Registers a route. The path has no leading slash. A path ending in "/" matches every path
	 * that starts with it (the rest is Req.tail, e.g. "api/user/studentInfo/2001"). The verb is
	 * documentation only: GET query and form body are read alike for every verb.
	 */
	public void route(String verb, String path, Api api) {
		if (path.endsWith("/")) {
			prefix.put(path.toLowerCase(), api);
		} else {
			exact.put(path.toLowerCase(), api);
		}
	}

	public State state() {
		return state;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:port/" */
	public String url() {
		return "http://127.0.0.1:" + port() + "/";
	}

	/** Starts on the loopback address; port 0 picks a free port. */
	public SchoolServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "school-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		http.start();
		return this;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			pool.shutdownNow();
			http = null;
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		Object out;
		try {
			// from the raw request target: "//api/…" (an update host given with a trailing slash)
			// must not read as an authority
			String target = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "");
			int q = target.indexOf('?');
			String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
			if (path.startsWith("/")) {
				path = path.substring(1);
			}
			Req r = new Req(ex.getRequestMethod(), path, base(ex));
			Form.parse(q < 0 ? null : target.substring(q + 1), r.params);
			byte[] body = readAll(ex.getRequestBody());
			String ctype = ex.getRequestHeaders().getFirst("Content-Type");
			if (ctype == null || ctype.contains("x-www-form-urlencoded")) {
				Form.parse(new String(body, StandardCharsets.ISO_8859_1), r.params);
			}
			r.body = body;
			Api api = find(path, r);
			if (api == null) {
				out = new Raw(404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
			} else {
				synchronized (state) {
					out = api.handle(r);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = fail("服务器错误: " + e);
		}
		Raw raw = out instanceof Raw ? (Raw) out
				: new Raw(200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
		ex.getResponseHeaders().set("Content-Type", raw.type);
		ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
		OutputStream os = ex.getResponseBody();
		for (int off = 0, step; off < raw.body.length; off += step) {
			long rate = raw.rate.getAsLong();
			step = (int) Math.min(raw.body.length - off, rate > 0 ? Math.max(1, rate / 10) : Integer.MAX_VALUE);
			os.write(raw.body, off, step);
			if (rate > 0) {
				os.flush();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		os.close();
	}

	private Api find(String path, Req r) {
		String key = path.toLowerCase();
		Api api = exact.get(key);
		if (api != null) {
			return api;
		}
		String best = null;
		for (String p : prefix.keySet()) {
			if (key.startsWith(p) && (best == null || p.length() > best.length())) {
				best = p;
			}
		}
		if (best == null) {
			return null;
		}
		r.tail = Form.decode(path.substring(best.length()));
		return prefix.get(best);
	}

	private static String base(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = "127.0.0.1:" + ex.getLocalAddress().getPort();
		}
		return "http://" + host + "/";
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	/** The envelope: success (a JSON boolean), error = !success, message, data. */
	public static JSONObject ok(String message, Object data) {
		JSONObject o = new JSONObject();
		try {
			o.put("success", true);
			o.put("error", false);
			o.put("message", message);
			if (data != null) {
				o.put("data", data);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	public static JSONObject fail(String message) {
		JSONObject o = new JSONObject();
		try {
			o.put("success", false);
			o.put("error", true);
			o.put("message", message);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	/** Starts the server on its own: args[0] = port (default 8090). */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		SchoolServer s = withSeed().start(port);
		System.out.println("SchoolServer on " + s.url() + " (seed " + seedFile().toAbsolutePath() + ")");
		System.out.println("point the app at it: -Dsuperparent.api.url=" + s.url()
				+ " -Dsuperparent.update.url=http://127.0.0.1:" + s.port());
		Thread.currentThread().join();
	}
}
