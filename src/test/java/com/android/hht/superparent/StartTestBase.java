package com.android.hht.superparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.android.hht.superparent.service.IMService;
import com.android.hht.superproject.g.SharedPrefs;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test support for the start area: screens by Intent, the next started screen, prefs, toasts. */
abstract class StartTestBase {

	@Rule
	public ServerRule server = new ServerRule();

	final Application app = RuntimeEnvironment.getApplication();

	/** The host's part: IMService is created and bound for real when SplashActivity binds it. */
	@Before
	public void bindRealServices() {
		System.setProperty("robolectric.bindRealServices", "true");
	}

	@After
	public void unbindIm() {
		IMService.unbind(app);
		System.clearProperty("robolectric.bindRealServices");
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	<T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(app, cls));
	}

	/** Waits until the app starts a screen and returns its Intent, checking which one it is. */
	Intent started(Class<?> cls) {
		ServerRule.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent it = shadowOf(app).getNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return it;
	}

	/** Starts the screen that the app started, as the system would. */
	<T extends Activity> T follow(Class<T> cls) {
		return start(cls, started(cls));
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits for a toast with this text. */
	static void toast(String text) {
		ServerRule.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	void toast(int resId) {
		toast(app.getString(resId));
	}

	void prefs(String file, String... kv) {
		SharedPrefs p = new SharedPrefs(app, file);
		for (int i = 0; i < kv.length; i += 2) {
			p.putString(kv[i], kv[i + 1]);
		}
		p.commit();
	}

	String pref(String file, String key) {
		return new SharedPrefs(app, file).getString(key, null);
	}

	/** What a login of parent 1001 leaves in the prefs. */
	void loggedIn() {
		prefs("UserInfo", "user_id", "1001", "realname", "张伟", "imsign", "p1001", "signature", "sig-1001",
				"logintime", String.valueOf(System.currentTimeMillis() / 1000));
		prefs("child_info", "child_id", "2001", "child_class_id", "101", "child_realname", "张小明");
		guideSeen();
	}

	void guideSeen() {
		SharedPrefs splash = new SharedPrefs(app, "splash");
		splash.putBoolean("settings_splash", true);
		splash.commit();
	}

	/** The network goes down and comes back, as CONNECTIVITY_CHANGE tells the app. */
	void networkDropsAndReturns() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		android.net.NetworkInfo up = cm.getActiveNetworkInfo();
		assertNotNull(up);
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ServerRule.idleUntil(() -> true);
		shadowOf(cm).setActiveNetworkInfo(up);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}
}
