/*
 * Shared setup for the settings tests. A fresh ServerRule is made for each test as a JUnit rule,
 * and login() writes parent 1001 into the "UserInfo" preferences before each test. start() builds
 * a screen through setup(). text(), pref() and parent() read the screen, the preferences and the
 * server's parent row, and set() changes a server row before a screen opens.
 */
package com.android.hht.superparent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.hht.superproject.g.SharedPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support for the settings area: parent 张伟 (1001) logged in, screens by Intent. */
abstract class SettingsTestBase {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The Robolectric application, used by every preferences helper.
	 */
	final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void login() {
		SharedPrefs user = new SharedPrefs(ctx, "UserInfo");
		user.putString("user_id", "1001");
		user.putString("realname", "张伟");
		// Commit stores the values before any screen starts.
		user.commit();
	}

	static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() runs the activity through create, start and resume and makes it visible, so
		// clicks work at once.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next screen a started, which must be cls. */
	static Intent next(Activity a, Class<?> cls) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Fails if the started screen is of another class.
		org.junit.Assert.assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	String pref(String file, String key) {
		// Gives null for a missing key, so tests can assert that nothing was stored.
		return new SharedPrefs(ctx, file).getString(key, null);
	}

	/** Changes a field of a server row (setup only). */
	void set(String table, String key, String value, String field, String v) {
		server.read(s -> {
			try {
				// put returns the row, which gives read() a value; a JSON error is turned into an
				// AssertionError so the test fails.
				return s.row(table, key, value).put(field, v);
			} catch (org.json.JSONException e) {
				throw new AssertionError(e);
			}
		});
	}

	String parent(String key) {
		// optString gives "" for a missing field rather than null.
		return server.read(s -> s.parent("1001").optString(key));
	}
}
