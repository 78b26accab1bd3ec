/*
 * Covers the notification, feedback, about and settings screens, plus the update service, each
 * against a fresh server and the logged-in parent from the base class. The notification test
 * toggles the switches and reads them back through the "Settings" preferences and a second screen
 * instance. Feedback goes into the server's feedback table, and the about and settings screens
 * show the version. The last three tests check that SplashActivity starts UpdateService, that
 * destroying the service ends its timer thread, and that its first check only stores the download
 * URL.
 */
package com.android.hht.superparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.android.hht.superparent.service.UpdateService;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Notification switches, feedback, about, and the update check's service. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends SettingsTestBase {

	@Test
	public void switchesAreStoredAndReadBack() {
		NotificationAlertActivity n = start(NotificationAlertActivity.class);
		CompoundButton push = (CompoundButton) n.findViewById(R.id.push_message);
		CompoundButton voice = (CompoundButton) n.findViewById(R.id.sb_voice);
		// Both switches start off when nothing is stored.
		assertFalse(push.isChecked() || voice.isChecked());
		AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		// Turning voice on sets the ringer to normal.
		voice.performClick();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// Push goes on, then voice goes off and on again, so both end stored as true.
		push.performClick();
		voice.performClick();
		voice.performClick();
		SharedPrefs settings = new SharedPrefs(ctx, "Settings");
		assertTrue(settings.getBoolean("pull_message", false) && settings.getBoolean("voice", false));

		// A new instance reads the stored values back into its switches.
		NotificationAlertActivity again = start(NotificationAlertActivity.class);
		assertTrue(((CompoundButton) again.findViewById(R.id.push_message)).isChecked());
		CompoundButton voice2 = (CompoundButton) again.findViewById(R.id.sb_voice);
		assertTrue(voice2.isChecked());
		// Turning voice off silences the ringer and stores false; the default true in the read
		// makes a missing key fail too.
		voice2.performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertFalse(settings.getBoolean("voice", true));
	}

	@Test
	public void feedbackIsSentAndEmptyTextRefused() {
		SuggessTickActivity s = start(SuggessTickActivity.class);
		EditText note = (EditText) s.findViewById(R.id.et_suggess_content);
		((EditText) s.findViewById(R.id.et_suggess_phone_num)).setText("13800000001");
		// Text of spaces only counts as empty, so the request is refused before it reaches the
		// server.
		note.setText("   ");
		s.findViewById(R.id.tv_title_confirm).performClick();
		assertEquals("反馈内容和联系方式都不能为空", ShadowToast.getTextOfLatestToast());

		note.setText("希望增加作业提醒");
		// The counter shows the characters left: 8 typed leaves 492, so the limit is 500.
		assertEquals("492", text(s, R.id.note_num));
		s.findViewById(R.id.tv_title_confirm).performClick();
		ServerRule.idleUntil(s::isFinishing);
		JSONObject row = server.row("feedback", "uid", "1001");
		assertEquals("希望增加作业提醒", row.optString("content"));
		assertEquals("13800000001", row.optString("userinfo"));
		// Exactly one row exists, because the refused attempt sent nothing.
		assertEquals(1, (int) server.read(s2 -> s2.rows("feedback").size()));
	}

	@Test
	public void aboutShowsVersionAndBuildTime() {
		CommonUtils.readVersionName(ctx); // the version name, as SplashActivity reads it at start
		AboutUsActivity a = start(AboutUsActivity.class);
		assertEquals("版本：1.0", text(a, R.id.version));
		// The about screen shows the version and the build time, and the settings screen shows the
		// bare version name.
		assertEquals("2017-05-12 14:58", text(a, R.id.time_tv));
		SettingActivity s = start(SettingActivity.class);
		assertEquals("1.0", text(s, R.id.tv_setting_current_version_name));
	}

	@Test
	public void startStartsTheUpdateCheck() {
		System.setProperty("robolectric.bindRealServices", "true"); // IMService bound for real
		SplashActivity s = start(SplashActivity.class);
		// Unbinding and clearing the property right away keep the bound service and the setting
		// out of later steps and tests.
		com.android.hht.superparent.service.IMService.unbind(ctx);
		System.clearProperty("robolectric.bindRealServices");
		Intent i;
		// Skips the other started services until UpdateService turns up or the queue runs out.
		do {
			i = shadowOf(s.getApplication()).getNextStartedService();
		} while (i != null && !UpdateService.class.getName().equals(i.getComponent().getClassName()));
		// Comparing against null keeps the failure message readable when the service was never
		// started.
		assertEquals(UpdateService.class.getName(), i == null ? null : i.getComponent().getClassName());
	}

	@Test
	public void updateServiceStoppedLeavesNoTimer() {
		// Threads alive before the service are excluded, so timers from other tests don't count.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Robolectric.buildService(UpdateService.class).create().destroy();
		// java.util.Timer names its thread "Timer-n"; the test waits up to 2000 ms for every new
		// one to end.
		ServerRule.idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().startsWith("Timer-") && !before.contains(t)), 2000);
	}

	/** The daily check without auto download (the default) only notes the URL; the saved package stays. */
	@Test
	public void updateCheckKeepsTheDownloadedPackage() throws Exception {
		File apk = new File("/mnt/sdcard/SuperFile"); // where UpdatePackageManager saves it
		apk.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(apk)) {
			// The file holds 1024 bytes, so any rewrite or deletion by the check shows in its
			// length.
			out.write(new byte[1024]);
		}
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class).create();
		try {
			// the first check runs 60 s after the service is created
			ServerRule.idleUntil(() -> pref("updateApk", "firewareurl") != null, 75000);
			// The stored URL ends with the server's package path.
			assertTrue(pref("updateApk", "firewareurl").endsWith("files/update/SuperParent.apk"));
			assertEquals(1024, apk.length());
		} finally {
			service.destroy();
			apk.delete();
		}
	}
}
