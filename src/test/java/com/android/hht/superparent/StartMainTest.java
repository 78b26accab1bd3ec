/*
 * Checks the main screen's tabs and the IM login kept by IMService. The tests start either from
 * logged-in preferences or from the splash and login screens, using the StartTestBase helpers.
 * shows() looks up a tab's fragment in SuperActivity's fragment manager to tell which tab is
 * visible. The IM tests wait for IMService to report success, then drop and restore the network.
 * The service should then log in again, or, when the server marks the account kicked, send the app
 * back to login with the stored user cleared.
 */
package com.android.hht.superparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;

import com.android.hht.superparent.fragment.BabyFragment;
import com.android.hht.superparent.fragment.HomeWorkNewFragment;
import com.android.hht.superparent.fragment.MainFragment;
import com.android.hht.superparent.im.UserInfoManager;
import com.android.hht.superparent.service.IMService;
import com.tencent.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen, IM login through IMService, and the forced offline. */
@RunWith(RobolectricTestRunner.class)
public class StartMainTest extends StartTestBase {

	/**
	 * True only if a fragment of that class exists, is not hidden and has a shown view; the first
	 * match decides.
	 */
	private static boolean shows(SuperActivity main, Class<? extends Fragment> tab) {
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				return !f.isHidden() && f.getView().isShown();
			}
		}
		return false;
	}

	@Test
	public void tabsSwitchAndLogoutClosesTheMainScreen() {
		loggedIn();
		start(TempActivity.class);
		// For a logged-in user, TempActivity moves straight on to the main screen.
		SuperActivity main = follow(SuperActivity.class);
		assertTrue(shows(main, MainFragment.class));
		assertFalse(shows(main, HomeWorkNewFragment.class));

		click(main, R.id.tv_publishactivity);
		// Runs pending main-thread work so the fragment change is applied before the check.
		idleFor(0);
		assertTrue(shows(main, HomeWorkNewFragment.class));
		assertFalse(shows(main, MainFragment.class));
		click(main, R.id.tv_baby);
		idleFor(0);
		assertTrue(shows(main, BabyFragment.class));
		assertFalse(shows(main, HomeWorkNewFragment.class));
		click(main, R.id.tv_message);
		idleFor(0);
		assertTrue(shows(main, MainFragment.class));
		assertFalse(shows(main, BabyFragment.class));

		// logout elsewhere (settings) closes the main screen
		app.sendBroadcast(new Intent("puser_out"));
		ServerRule.idleUntil(main::isFinishing);
	}

	/** From the app's login on: the service logs into IM, and again when the network returns. */
	@Test
	public void imLoginAfterTheAppLoginAndAgainWhenTheNetworkReturns() {
		// With the guide marked seen, the splash waits and then opens login; 1500 ms covers that
		// wait.
		guideSeen();
		start(SplashActivity.class);
		idleFor(1500);
		LoginActivity login = follow(LoginActivity.class);
		type(login, R.id.login_name, "13800000001");
		type(login, R.id.login_password, "123456");
		click(login, R.id.login);
		started(SuperActivity.class);
		ServerRule.idleUntil(() -> IMService.getInstance().isSuccess());
		// The IM user contains the user id and imsign stored at login.
		assertEquals("1001_p1001_3", TIMManager.getInstance().getLoginUser());
		ServerRule.idleUntil(() -> UserInfoManager.getInstance().getGroupID2Name().containsKey("grp101"));

		// Logging out first means a new login can only come from the network change.
		TIMManager.getInstance().logout();
		networkDropsAndReturns();
		ServerRule.idleUntil(() -> "1001_p1001_3".equals(TIMManager.getInstance().getLoginUser()));
	}

	@Test
	public void forcedOfflineLogsOutToLogin() throws Exception {
		loggedIn();
		start(SplashActivity.class);
		idleFor(1500);
		SuperActivity main = follow(SuperActivity.class);
		ServerRule.idleUntil(() -> IMService.getInstance().isSuccess());

		// the account is logged in elsewhere: the IM service refuses it with 6208
		server.row("parents", "uid", "1001").put("im_kicked", "1");
		networkDropsAndReturns();
		// Login opens with the relogin flag, and the main screen closes.
		Intent it = started(LoginActivity.class);
		assertTrue(it.getBooleanExtra("relogin", false));
		assertTrue(main.isFinishing());
		// The user, the child and the IM login are all cleared.
		assertNull(pref("UserInfo", "user_id"));
		assertNull(pref("child_info", "child_id"));
		assertEquals("", TIMManager.getInstance().getLoginUser());
	}
}
