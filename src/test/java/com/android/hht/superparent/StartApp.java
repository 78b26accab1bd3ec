package com.android.hht.superparent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README), not a test: starts the replacement server, launches the app from
 * SplashActivity under Robolectric, follows the routing and prints every screen that shows (activity
 * name and visible texts). The host's part: the launcher intent, the screens the app starts, the
 * service it binds. On the guide it goes to the last page and presses its button; with
 * -Dstart.user and -Dstart.password it logs in and prints the main screen.
 *
 * mvn -B -q test -Dtest=StartApp [-Dstart.user=13800000001 -Dstart.password=123456]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Rule
	public ServerRule server = new ServerRule();

	private final Application app = RuntimeEnvironment.getApplication();
	private Activity screen;

	@Test
	public void start() {
		System.setProperty("robolectric.bindRealServices", "true");
		System.out.println("server " + server.url());
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		settle();
		ViewPager guide = (ViewPager) screen.findViewById(R.id.vp_splash);
		if (guide != null && guide.getAdapter() != null) {
			guide.setCurrentItem(guide.getAdapter().getCount() - 1);
			settle();
			screen.findViewById(R.id.btn_expereience).performClick();
			settle();
		}
		String user = System.getProperty("start.user");
		if (user != null && screen instanceof LoginActivity) {
			((EditText) screen.findViewById(R.id.login_name)).setText(user);
			((EditText) screen.findViewById(R.id.login_password)).setText(System.getProperty("start.password", ""));
			screen.findViewById(R.id.login).performClick();
			settle();
		}
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			screen = Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs the app until it has been quiet for 3 s (no screen started, no loading dialog shown),
	 * opening each screen it starts, then prints the last.
	 */
	private void settle() {
		int toasts = ShadowToast.shownToastCount();
		long start = System.currentTimeMillis();
		for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < 3000;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				open(next);
			}
			Dialog busy = ShadowDialog.getLatestDialog();
			if (next != null || busy != null && busy.isShowing() && System.currentTimeMillis() - start < 30000) {
				quiet = System.currentTimeMillis();
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		print(toasts);
	}

	private void print(int toasts) {
		System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
		print(screen.getWindow().getDecorView());
		if (ShadowToast.shownToastCount() > toasts) {
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private void print(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
			ViewPager p = (ViewPager) v;
			System.out.println("   page " + (p.getCurrentItem() + 1) + "/" + p.getAdapter().getCount());
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (t.getText().length() > 0) {
				System.out.println("   " + (v instanceof EditText ? "[" + t.getText() + "]" : t.getText()));
			} else if (t.getHint() != null) {
				System.out.println("   [" + t.getHint() + "]");
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
