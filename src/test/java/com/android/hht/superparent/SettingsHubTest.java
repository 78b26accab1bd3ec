/*
 * Tests the settings hub under Robolectric against the in-process server: each row opens its
 * screen, the cache size is shown and cleared, a newer version is downloaded and handed to the
 * installer, a failing download stops retrying, an up-to-date version starts no download, and
 * logging out clears the user. The update tests share one fixed package file, deleted after each
 * test so one test's download cannot affect the next.
 */
package com.android.hht.superparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.android.hht.superparent.util.SuperConstants;
import com.android.hht.superproject.g.SharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest extends SettingsTestBase {

	/** UpdatePackageManager's fixed download target */
	private static final File APK = new File("/mnt/sdcard/SuperFile");

	/**
	 * Runs after every test, because the path is fixed and outside the test's temporary data.
	 */
	@After
	public void dropApk() {
		APK.delete();
	}

	@Test
	public void entriesOpenTheirScreens() {
		SettingActivity s = start(SettingActivity.class);
		assertEquals(View.VISIBLE, s.findViewById(R.id.btn_setting_log_out).getVisibility());
		// Parallel arrays: clicking row i must start screen i.
		int[] rows = { R.id.rl_setting_account, R.id.rl_setting_notification, R.id.rl_setting_suggestions, R.id.rl_setting_about_us };
		Class<?>[] screens = { AccountSecurityActivity.class, NotificationAlertActivity.class, SuggessTickActivity.class, AboutUsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			s.findViewById(rows[i]).performClick();
			next(s, screens[i]);
		}
	}

	@Test
	public void cacheSizeShownAndCleared() throws Exception {
		// 512 * 1024 bytes is 0.5 of 1024 * 1024, shown as "0.50MB"; after clearing, the label
		// reads "0.0MB", a different format.
		File work = new File(SuperConstants.CACHE_DATA_PATH + "work/");
		work.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(work, "a.doc"))) {
			out.write(new byte[512 * 1024]);
		}
		SettingActivity s = start(SettingActivity.class);
		assertEquals("0.50MB", text(s, R.id.tv_setting_clean_cache));

		s.findViewById(R.id.rl_setting_clean_cache).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("0.50MB", text(d.getWindow().getDecorView(), R.id.dialog_item_hint_info));
		d.findViewById(R.id.tv_dialog_interaction_item_confirm).performClick();
		// The files go but the directory stays, so list() returns an empty array rather than null.
		assertEquals(0, work.list().length);
		assertEquals("0.0MB", text(s, R.id.tv_setting_clean_cache));
		assertFalse(d.isShowing());
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() {
		SettingActivity s = start(SettingActivity.class);
		s.findViewById(R.id.rl_setting_version_update).performClick();
		// the download's end opens the installer on the saved package
		ServerRule.idleUntil(() -> {
			// peek leaves the intent queued, so getNextStartedActivity below still returns it.
			Intent i = shadowOf(s.getApplication()).peekNextStartedActivity();
			return i != null && Intent.ACTION_VIEW.equals(i.getAction());
		});
		Intent install = shadowOf(s.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(APK.getPath(), install.getData().getPath());
		assertTrue(APK.length() > 0);
		assertEquals(View.VISIBLE, s.findViewById(R.id.iv_update_exist).getVisibility());
		SharedPrefs settings = new SharedPrefs(ctx, "Settings");
		// The version the server offers is stored once the download succeeds.
		assertEquals("1.1.0", settings.getString("version", ""));
		assertEquals("success", new SharedPrefs(ctx, "downloadTask").getString("downloadState", ""));

		// a second tap shows the version being installed instead of asking again
		s.findViewById(R.id.rl_setting_version_update).performClick();
		// The second tap's dialog names the pending version.
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 1.1.0", text(d.getWindow().getDecorView(), R.id.tv_update_title));
	}

	@Test
	public void failingDownloadIsNotRestartedForever() {
		AtomicInteger tries = new AtomicInteger();
		// Every download answers 500 and counts tries, to observe the retries.
		server.server().route("GET", "files/update/SuperParent.apk", r -> {
			tries.incrementAndGet();
			return new SchoolServer.Raw(500, "text/plain", "error".getBytes());
		});
		SettingActivity s = start(SettingActivity.class);
		s.findViewById(R.id.rl_setting_version_update).performClick();
		// Waits for at least one retry, then lets the looper run 1.5 s more before taking the
		// count.
		ServerRule.idleUntil(() -> tries.get() > 1);
		long end = System.currentTimeMillis() + 1500;
		ServerRule.idleUntil(() -> System.currentTimeMillis() > end);
		int settled = tries.get();
		// Another second with no new try shows the retries stopped; at most 4 tries in all, and no
		// installer is opened.
		ServerRule.idleUntil(() -> System.currentTimeMillis() > end + 1000);
		assertEquals(settled, tries.get());
		assertTrue(settled <= 4);
		assertNull(shadowOf(s.getApplication()).getNextStartedActivity());
	}

	@Test
	public void latestVersionStartsNoDownload() {
		set("firmware", "productmodel", "SuperJJParents", "version", "1.0");
		// The server's firmware version is lowered first, so the check finds nothing newer.
		SettingActivity s = start(SettingActivity.class);
		s.findViewById(R.id.rl_setting_version_update).performClick();
		ServerRule.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// The default passed is true, so false proves the flag was written.
		assertFalse(new SharedPrefs(ctx, "Settings").getBoolean("has_new_version", true));
		assertEquals(View.GONE, s.findViewById(R.id.iv_update_exist).getVisibility());
		assertNull(shadowOf(s.getApplication()).getNextStartedActivity());
	}

	@Test
	public void logOutClearsTheUserAndGoesToLogin() {
		SettingActivity s = start(SettingActivity.class);
		s.findViewById(R.id.btn_setting_log_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lib_confirm_ok).performClick();
		assertNull(pref("UserInfo", "user_id"));
		List<Intent> sent = shadowOf(s.getApplication()).getBroadcastIntents();
		// The last broadcast sent must be the "puser_out" action.
		assertEquals("puser_out", sent.get(sent.size() - 1).getAction());
		next(s, LoginActivity.class);
		// The hub finishes itself after starting the login screen.
		assertTrue(s.isFinishing());
	}
}
