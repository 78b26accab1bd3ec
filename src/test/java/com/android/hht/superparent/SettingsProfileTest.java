/*
 * Drives the parent's profile screen against the in-test server. Each test opens
 * PersonInfoActivity through open(), changes the name, gender or avatar, and then checks the
 * server row, the stored preferences, the screen and the last broadcast. Robolectric only records
 * activities started for a result, so the tests start AlertActivity themselves or hand back a
 * made-up result with receiveResult. crop() walks the gallery pick and returns the crop request,
 * and cropped() builds the bitmap the crop screen would return.
 */
package com.android.hht.superparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The parent's own profile: name, gender and avatar saved on the server and shown after. */
@RunWith(RobolectricTestRunner.class)
public class SettingsProfileTest extends SettingsTestBase {

	/**
	 * Returns only once the name field shows the logged-in name, so every test starts from a
	 * filled screen.
	 */
	private PersonInfoActivity open() {
		PersonInfoActivity p = start(PersonInfoActivity.class);
		ServerRule.idleUntil(() -> "张伟".equals(text(p, R.id.realname)));
		return p;
	}

	/**
	 * Opens the gender dialog, checks the given radio button and confirms with ok; the change then
	 * reaches the server in the background.
	 */
	private void pickGender(PersonInfoActivity p, int radio) {
		p.findViewById(R.id.rl_sex).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(radio).performClick();
		d.findViewById(R.id.ok).performClick();
	}

	@Test
	public void renameKeepsTheGender() {
		PersonInfoActivity p = open();
		// The fixture gender of parent 1001 shows as 男, and the server row stores it as "1", as
		// checked after the rename.
		assertEquals("男", text(p, R.id.sex));
		p.findViewById(R.id.rl_realname).performClick();
		IntentForResult r = shadowOf(p).getNextStartedActivityForResult();
		// The name editor is started by hand with the recorded request intent, because Robolectric
		// does not run it.
		AlertActivity a = start(AlertActivity.class, r.intent);
		assertEquals("张伟", ((EditText) a.findViewById(R.id.alertText)).getText().toString());
		((EditText) a.findViewById(R.id.alertText)).setText("张大伟");
		a.findViewById(R.id.title_next).performClick();
		// The editor finishes only after the server has saved the name.
		ServerRule.idleUntil(a::isFinishing);
		assertEquals("张大伟", parent("realname"));
		// Renaming must not reset the gender.
		assertEquals("1", parent("gender"));
		assertEquals("张大伟", pref("UserInfo", "realname"));

		// Forwards the editor's result to the profile screen, as the system would on return.
		shadowOf(p).receiveResult(r.intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
		assertEquals("张大伟", text(p, R.id.realname));
		List<Intent> sent = shadowOf(p.getApplication()).getBroadcastIntents();
		// The newest broadcast carries the new name to other screens.
		assertEquals("张大伟", sent.get(sent.size() - 1).getStringExtra("realname"));
	}

	@Test
	public void genderShownOnceTheServerConfirms() {
		PersonInfoActivity p = open();
		pickGender(p, R.id.female);
		// Right after confirming, the screen still shows the old gender; it changes only after the
		// server replies.
		assertEquals("男", text(p, R.id.sex));
		ServerRule.idleUntil(() -> "女".equals(text(p, R.id.sex)));
		// 女 is stored as "2".
		assertEquals("2", parent("gender"));
	}

	@Test
	public void refusedGenderIsNotShown() {
		PersonInfoActivity p = open();
		// Deleting parent 1001 from the server makes the gender request fail with the
		// user-not-found message.
		server.read(s -> s.rows("parents").remove(s.parent("1001")));
		pickGender(p, R.id.Secrecy);
		ServerRule.idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// A refused change leaves the old gender on screen.
		assertEquals("男", text(p, R.id.sex));
	}

	/** Picks photo 7 from the gallery and returns the crop request that follows. */
	private IntentForResult crop(PersonInfoActivity p) {
		p.findViewById(R.id.rl_photo).performClick();
		// The photo menu is a popup window, and its gallery button starts the pick request.
		shadowOf(p.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pick_photo_btn).performClick();
		IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri photo = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		// Returns photo 7's content URI as the picked image, which the screen must pass unchanged
		// into the crop request.
		shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

		IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(photo, crop.intent.getData());
		return crop;
	}

	private static Intent cropped() {
		// A 128x128 solid bitmap in the "data" extra is the crop result these tests give; its
		// width is checked on screen after the upload.
		Bitmap cropped = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xFF3366CC);
		return new Intent().putExtra("data", cropped);
	}

	@Test
	public void avatarFromTheGalleryIsCroppedAndUploaded() {
		PersonInfoActivity p = open();
		String before = parent("avatar");
		shadowOf(p).receiveResult(crop(p).intent, Activity.RESULT_OK, cropped());
		ServerRule.idleUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server row gets a new avatar path, and the file is stored under that path without
		// its "files/" prefix.
		assertNotEquals(before, parent("avatar"));
		assertNotNull(server.read(s -> s.files.get(parent("avatar").substring("files/".length()))));
		ImageView shown = (ImageView) p.findViewById(R.id.iv_arrow_nickname);
		// The image view shows the cropped bitmap itself, 128 wide as created by cropped().
		assertEquals(128, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void cropWithoutAPictureChangesNothing() {
		PersonInfoActivity p = open();
		String before = parent("avatar");
		// An empty result and one with only outputX carry no "data" bitmap, so neither may upload
		// anything.
		shadowOf(p).receiveResult(crop(p).intent, Activity.RESULT_OK, new Intent());
		shadowOf(p).receiveResult(crop(p).intent, Activity.RESULT_OK, new Intent().putExtra("outputX", 128));
		assertEquals(before, parent("avatar"));
		// Any dialog that was opened is closed again.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void avatarAfterARenameSendsTheNewName() {
		PersonInfoActivity p = open();
		p.findViewById(R.id.rl_realname).performClick();
		IntentForResult r = shadowOf(p).getNextStartedActivityForResult();
		// The name result is handed back without running the editor, so the new name reaches the
		// screen only through this result.
		shadowOf(p).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("realname", "张大伟"));
		shadowOf(p).receiveResult(crop(p).intent, Activity.RESULT_OK, cropped());
		ServerRule.idleUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
		List<Intent> sent = shadowOf(p.getApplication()).getBroadcastIntents();
		assertNotNull(sent.get(sent.size() - 1).getParcelableExtra("userHeader"));
		// The avatar broadcast carries the bitmap and the name from that result, not the name
		// loaded at start.
		assertEquals("张大伟", sent.get(sent.size() - 1).getStringExtra("realname"));
	}
}
