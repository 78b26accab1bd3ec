package com.android.hht.superparent;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.tencent.TIMManager;

import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import stubs.server.SchoolServer;
import stubs.server.State;

/**
 * Test support: the replacement server (stubs/server) in-process on a free loopback port with
 * fresh seed state for each test, and the app pointed at it through the system properties
 * superparent.api.url and superparent.update.url. Use as {@code @Rule public ServerRule server =
 * new ServerRule();} in a Robolectric test. See the README's "Replacement server"
 * section and stubs/server/seed.json for the seed accounts.
 */
public class ServerRule extends ExternalResource {

	private SchoolServer server;
	private Set<Thread> threads;

	@Override
	protected void before() throws Throwable {
		threads = Thread.getAllStackTraces().keySet();
		server = SchoolServer.withSeed().start(0);
		System.setProperty("superparent.api.url", server.url());
		System.setProperty("superparent.update.url", "http://127.0.0.1:" + server.port());
	}

	@Override
	protected void after() {
		// The threads and AsyncTasks this test started end while this server still answers; what
		// they post to the main looper is dropped with its queue at the end of the test instead of
		// running in the next one (on this test's screens).
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; LockSupport.parkNanos(20000000)) {
			boolean busy = tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty();
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				busy |= t.getName().startsWith("Thread-") && !threads.contains(t);
			}
			if (!busy) {
				break;
			}
		}
		// ends the IM stand-in's session (polling, conversations, listeners) of this test
		TIMManager.getInstance().logout();
		server.stop();
	}

	/** "http://127.0.0.1:port/" */
	public String url() {
		return server.url();
	}

	public SchoolServer server() {
		return server;
	}

	/** Reads the server's state under its lock, e.g. {@code read(s -> s.child("2001").optString("realname"))}. */
	public <T> T read(Function<State, T> reader) {
		State st = server.state();
		synchronized (st) {
			return reader.apply(st);
		}
	}

	/** The first row of a table whose key has the value (see SERVER.md for tables). */
	public JSONObject row(String table, String key, String value) {
		return read(s -> s.row(table, key, value));
	}

	/** The last verification code "sent" to a phone, or null. */
	public String lastCode(String mobile) {
		return read(s -> s.lastCode(mobile));
	}

	/**
	 * Runs the main looper's due tasks until the condition holds, failing after timeoutMs.
	 * Background threads and AsyncTasks do real HTTP meanwhile. Delayed posts run only when the
	 * test advances the clock (shadowOf(getMainLooper()).idleFor(…)).
	 */
	public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within " + timeoutMs + " ms");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** idleUntil with a 10 s timeout. */
	public static void idleUntil(BooleanSupplier condition) {
		idleUntil(condition, 10000);
	}

	/** Scrolls back to the top, pulls the pull list down and lets go. */
	public static void pull(ListView lv) {
		lv.scrollListBy(-100000);
		long t = SystemClock.uptimeMillis();
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
	}
}
