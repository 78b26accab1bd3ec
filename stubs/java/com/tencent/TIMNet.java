/*
 * Stands in for the Tencent IM SDK's network layer (no such class in the SDK): the IM stand-in
 * keeps its conversations and messages on the replacement server, under <superparent.api.url>im/.
 * Calls run one after another on a worker thread; callbacks are posted to the main thread.
 */
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

final class TIMNet {
	/** Error code handed to onError when the server cannot be reached. */
	static final int ERR_NETWORK = 6012;

	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "tim-worker");
		t.setDaemon(true);
		return t;
	});

	private TIMNet() {
	}

	static void run(Runnable r) {
		WORKER.execute(r);
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	static String base() {
		String b = System.getProperty("superparent.api.url", "http://www.service.example/");
		return b.endsWith("/") ? b : b + "/";
	}

	/** A failed call: its IM error code and message. */
	static class Failure extends Exception {
		final int code;

		Failure(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** GET (post == false) or POST im/<path> with the fields k1, v1, k2, v2…; returns "data". */
	static Object call(boolean post, String path, String... kv) throws Failure {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i + 1 < kv.length; i += 2) {
				if (kv[i + 1] != null) {
					form.append(form.length() == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
				}
			}
			URL url = new URL(base() + "im/" + path + (post || form.length() == 0 ? "" : "?" + form));
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			if (post) {
				c.setRequestMethod("POST");
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = c.getOutputStream();
				os.write(form.toString().getBytes("UTF-8"));
				os.close();
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				bo.write(buf, 0, n);
			}
			in.close();
			c.disconnect();
			JSONObject reply = new JSONObject(new String(bo.toByteArray(), "UTF-8"));
			if (!reply.optBoolean("success")) {
				throw new Failure(reply.optInt("code", 6013), reply.optString("message"));
			}
			return reply.opt("data");
		} catch (Failure f) {
			throw f;
		} catch (Exception e) {
			throw new Failure(ERR_NETWORK, "network error: " + e);
		}
	}
}
