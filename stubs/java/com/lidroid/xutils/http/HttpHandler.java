/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.HttpHandler: one download running on a
 * background thread (at most three at a time), reporting to its RequestCallBack on the main
 * thread. cancel() stops it; resume() starts it again (continuing the file when autoResume).
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HttpHandler<T> {

	public enum State {
		WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
	}

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "xutils-download");
		t.setDaemon(true);
		return t;
	});

	/** Shortest gap between two onLoading calls, in nanoseconds. */
	private static final long LOADING_RATE = 300_000_000L;

	private final String url;
	private final String target;
	private final boolean autoResume;
	private final boolean autoRename;
	private final RequestCallBack<T> callBack;
	private final Handler main = new Handler(Looper.getMainLooper());

	private volatile State state = State.WAITING;
	private boolean running;
	private volatile boolean cancelled;
	private Future<?> future;
	private volatile HttpURLConnection connection;

	public HttpHandler(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<T> callBack) {
		this.url = url;
		this.target = target;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
		this.callBack = callBack;
	}

	public RequestCallBack<T> getRequestCallBack() {
		return callBack;
	}

	public State getState() {
		return state;
	}

	/** Starts the download (again after a cancel or a failure); a running one goes on. */
	public synchronized void resume() {
		if (running || state == State.SUCCESS) {
			return;
		}
		running = true;
		cancelled = false;
		state = State.WAITING;
		future = POOL.submit(this::run);
	}

	/** Stops a waiting or running download; onCancelled follows. */
	public void cancel() {
		synchronized (this) {
			if (!running || cancelled) {
				return;
			}
			cancelled = true;
			if (future.cancel(false)) {
				finish(State.CANCELLED, callBack::onCancelled);
				return;
			}
		}
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	private synchronized boolean begin() {
		if (cancelled) {
			finish(State.CANCELLED, callBack::onCancelled);
			return false;
		}
		state = State.STARTED;
		post(callBack::onStart);
		return true;
	}

	@SuppressWarnings("unchecked")
	private void run() {
		if (!begin()) {
			return;
		}
		HttpURLConnection c = null;
		try {
			File file = new File(target);
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			long have = autoResume && file.isFile() ? file.length() : 0;
			c = (HttpURLConnection) new URL(url).openConnection();
			connection = c;
			c.setConnectTimeout(15000);
			c.setReadTimeout(15000);
			if (have > 0) {
				c.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = c.getResponseCode();
			// 416: the range starts at the end, so the file is already whole.
			if (!(have > 0 && code == 416)) {
				if (code >= 300) {
					throw new HttpException(code + " " + c.getResponseMessage());
				}
				boolean append = have > 0 && code == 206;
				long current = append ? have : 0;
				long length = c.getContentLengthLong();
				final long total = length < 0 ? -1 : length + current;
				state = State.LOADING;
				long last = 0;
				try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
					byte[] buf = new byte[8192];
					int n;
					while (!cancelled && (n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						current += n;
						long now = System.nanoTime();
						// In this stub, onLoading is paced by a fixed 300 ms gap, whatever the
						// callback asks for. The library takes the gap from the callback's rate,
						// which is 1000 ms by default.
						if (now - last >= LOADING_RATE) {
							last = now;
							loading(total, current);
						}
					}
				}
				if (cancelled) {
					throw new HttpException("cancelled");
				}
				loading(total, current);
			}
			if (autoRename) {
				file = rename(file, c.getHeaderField("Content-Disposition"));
			}
			final ResponseInfo<T> info = new ResponseInfo<T>((T) file, code);
			finish(State.SUCCESS, () -> callBack.onSuccess(info));
		} catch (Exception e) {
			if (cancelled) {
				finish(State.CANCELLED, callBack::onCancelled);
			} else {
				final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
				finish(State.FAILURE, () -> callBack.onFailure(error, String.valueOf(e.getMessage())));
			}
		} finally {
			connection = null;
			if (c != null) {
				c.disconnect();
			}
		}
	}

	private void loading(final long total, final long current) {
		post(() -> callBack.onLoading(total, current, false));
	}

	private static File rename(File file, String disposition) {
		int i = disposition == null ? -1 : disposition.toLowerCase().indexOf("filename=");
		if (i < 0) {
			return file;
		}
		String name = disposition.substring(i + 9).split(";")[0].trim().replace("\"", "");
		name = new File(name).getName();
		if (name.isEmpty()) {
			return file;
		}
		File named = new File(file.getParentFile(), name);
		return named.equals(file) || file.renameTo(named) ? named : file;
	}

	private synchronized void finish(State end, Runnable r) {
		state = end;
		running = false;
		post(r);
	}

	private void post(Runnable r) {
		main.post(r);
	}
}
