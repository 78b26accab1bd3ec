/*
 * Drives SplashActivity under Robolectric to check where start-up leads: a first run shows a
 * five-page guide whose button opens LoginActivity, and later runs pick a screen from the UserInfo
 * and child_info prefs. The second test edits the prefs between route() calls, so each check
 * depends on what the step before it left.
 */
package com.android.hht.superparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.hht.superproject.g.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartSplashTest extends StartTestBase {

	@Test
	public void firstRunShowsTheGuideWhoseLastButtonOpensLogin() {
		SplashActivity splash = start(SplashActivity.class);
		ViewPager pager = (ViewPager) splash.findViewById(R.id.vp_splash);
		View button = splash.findViewById(R.id.btn_expereience);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(View.INVISIBLE, button.getVisibility());
		pager.setCurrentItem(4);
		assertEquals(View.VISIBLE, button.getVisibility());

		button.performClick();
		assertEquals("1", started(LoginActivity.class).getStringExtra("success"));
		assertTrue(splash.isFinishing());
		// This is the flag that guideSeen() sets, which is why loggedIn() leads to runs without
		// the guide.
		assertTrue(new SharedPrefs(app, "splash").getBoolean("settings_splash", false));
	}

	/** A later run: no guide; after 1.5 s the prefs choose the screen. */
	private Intent route() {
		SplashActivity splash = start(SplashActivity.class);
		// Idling 1400 ms and then 100 ms more brackets the 1.5 s delay: no screen may start before
		// it, and one must have started by it.
		idleFor(1400);
		assertNull(shadowOf(app).peekNextStartedActivity());
		idleFor(100);
		assertTrue(splash.isFinishing());
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void laterRunsRouteByThePrefs() {
		loggedIn();
		assertEquals(SuperActivity.class.getName(), route().getComponent().getClassName());

		// UserInfo still holds loggedIn()'s data, so only the missing child sends the app to
		// BabyInfoCompActivity.
		new SharedPrefs(app, "child_info").clear();
		Intent noChild = route();
		assertEquals(BabyInfoCompActivity.class.getName(), noChild.getComponent().getClassName());
		assertEquals("main", noChild.getStringExtra("logintype"));

		// a login older than 29 days must be renewed
		prefs("UserInfo", "logintime", String.valueOf(System.currentTimeMillis() / 1000 - 30 * 86400L));
		Intent expired = route();
		assertEquals(LoginActivity.class.getName(), expired.getComponent().getClassName());
		assertTrue(expired.getBooleanExtra("relogin", false));

		// user data without an imsign is dropped
		new SharedPrefs(app, "UserInfo").clear();
		prefs("UserInfo", "user_id", "1001");
		assertTrue(route().getBooleanExtra("relogin", false));
		// With user_id gone, the next route finds no user at all.
		assertNull(pref("UserInfo", "user_id"));

		Intent nobody = route();
		assertEquals(LoginActivity.class.getName(), nobody.getComponent().getClassName());
		// The default of true makes this fail when the extra is absent, so relogin must be present
		// and false.
		assertFalse(nobody.getBooleanExtra("relogin", true));
	}
}
