/*
 * Exercises BabyInfoActivity, the child's profile hub: switching between the parent's children,
 * the sex dialog, an avatar picked from the album, cropped and uploaded, leaving the class,
 * unbinding, the child's QR code and the dialog shown when a child was added. open logs in a
 * parent with a chosen current child and waits for that child's name, so each test starts on a
 * loaded screen. confirm presses OK on the latest confirmation dialog. Results of screens started
 * for a result are fed straight back with receiveResult, and server state is read or changed
 * through ServerRule.
 */
package com.android.hht.superparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superproject.g.SharedPrefs;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The child's profile hub (BabyInfoActivity): switch, sex, avatar, class, unbind, QR, "added". */
@RunWith(RobolectricTestRunner.class)
public class ChildProfileTest extends ChildTestBase {

	/**
	 * The parent name given to login is not checked by these tests; only the child's fields are.
	 */
	BabyInfoActivity open(String parent, String child, String name) {
		login(parent, "家长", child);
		BabyInfoActivity info = start(BabyInfoActivity.class, new Intent(ctx, BabyInfoActivity.class));
		ServerRule.idleUntil(() -> name.equals(text(info, R.id.tv_realname)));
		return info;
	}

	static void confirm() {
		// Clicks OK on whichever dialog was shown last, so it must be called right after the click
		// that opens the confirmation.
		ShadowDialog.getLatestDialog().findViewById(R.id.lib_confirm_ok).performClick();
	}

	@Test
	public void switchingChildStoresItsProfile() {
		BabyInfoActivity info = open("1001", "2002", "张小红");
		// Parent 1001 has two children, shown in the first and third slots with the middle slot
		// hidden.
		assertEquals("张小明", text(info, R.id.tv_first_child));
		assertEquals("张小红", text(info, R.id.tv_third_child));
		assertEquals(View.GONE, info.findViewById(R.id.fl_second_child).getVisibility());
		assertEquals("三年级(2)班", text(info, R.id.tv_class));
		// Tapping another child shows its profile and writes its id, class and gender into
		// child_info.
		click(info, R.id.fl_first_child);
		assertEquals("张小明", text(info, R.id.tv_realname));
		assertEquals("NFC2001", text(info, R.id.tv_check));
		assertEquals("2001", pref("child_info", "child_id"));
		assertEquals("101", pref("child_info", "child_class_id"));
		assertEquals("男", pref("child_info", "child_gender"));
	}

	@Test
	public void childTappedWhileTheListReloadsTwice() {
		BabyInfoActivity info = open("1001", "2002", "张小红");
		click(info, R.id.rr_realname);
		IntentForResult r = shadowOf(info).getNextStartedActivityForResult();
		edit(s -> s.child("2002").put("realname", "张红红"));
		// back from the rename screen twice in a row: two reloads, then a tap before they end
		shadowOf(info).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("realname", "张红红"));
		shadowOf(info).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("realname", "张红红"));
		click(info, R.id.fl_first_child);
		assertEquals("张小明", text(info, R.id.tv_realname));
		ServerRule.idleUntil(() -> "张红红".equals(text(info, R.id.tv_third_child)));
		assertEquals(View.GONE, info.findViewById(R.id.fl_second_child).getVisibility());
		assertEquals("张小明", text(info, R.id.tv_realname));
		assertEquals("2001", pref("child_info", "child_id"));
	}

	@Test
	public void sexChangedThroughTheDialog() {
		BabyInfoActivity info = open("1001", "2001", "张小明");
		assertEquals("男", text(info, R.id.tv_sex));
		click(info, R.id.rlt_sex);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.rb_woman).performClick();
		dialog.findViewById(R.id.tv_confirmPhoto).performClick();
		// Choosing woman stores gender "2" on the server and shows the matching label, and the
		// other fields stay as they were.
		ServerRule.idleUntil(() -> "2".equals(child("2001", "gender")));
		assertEquals("女", text(info, R.id.tv_sex));
		assertEquals("张小明", child("2001", "realname"));
	}

	@Test
	public void avatarFromAlbumCroppedAndUploadedShowsInTheOnlyChildsSlot() {
		// Parent 1002 has only child 2003, whose avatar shows in the middle slot.
		BabyInfoActivity info = open("1002", "2003", "李小华");
		ImageView shown = (ImageView) info.findViewById(R.id.iv_second_child);
		// Kept to compare by identity below, so the wait ends when a new drawable is set.
		Object before = shown.getDrawable();
		click(info, R.id.alert_photo);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.album).performClick();
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A picked image Uri makes the screen start the crop action for it.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		// The crop result carries the bitmap in the data extra; the screen uploads it, and the
		// child's avatar on the server then holds a path.
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		ServerRule.idleUntil(() -> !child("2003", "avatar").isEmpty());
		// The avatar path starts with files/, and without that prefix it is the key of the
		// uploaded file in the server's file map.
		assertTrue(server.read(s -> s.files.containsKey(child("2003", "avatar").substring("files/".length()))));
		ServerRule.idleUntil(() -> shown.getDrawable() != before);
		assertTrue(shown.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void exitClassAfterConfirmSaysSoOnce() {
		BabyInfoActivity info = open("1001", "2002", "张小红");
		assertEquals(View.VISIBLE, info.findViewById(R.id.detele_back).getVisibility());
		click(info, R.id.detele_back);
		// Toast count taken before confirming, so exactly one toast can be asserted for leaving
		// the class.
		int toasts = ShadowToast.shownToastCount();
		confirm();
		// After the confirmed exit the child belongs to no class on the server, the add-class
		// entry appears and the class name is cleared.
		ServerRule.idleUntil(() -> server.read(s -> s.classesOf(s.child("2002")).isEmpty()));
		ServerRule.idleUntil(() -> info.findViewById(R.id.add_class).getVisibility() == View.VISIBLE);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("已退出班级", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(info, R.id.tv_class));
	}

	@Test
	public void unbindAfterConfirm() {
		BabyInfoActivity info = open("1001", "2002", "张小红");
		click(info, R.id.unbind);
		confirm();
		// Unbinding removes the relation on the server; the screen then shows the remaining child
		// and stores it as current.
		ServerRule.idleUntil(() -> !server.read(s -> s.related("1001", "2002")));
		ServerRule.idleUntil(() -> "张小明".equals(text(info, R.id.tv_realname)));
		assertEquals(ctx.getString(R.string.removed_successfull), ShadowToast.getTextOfLatestToast());
		assertEquals("2001", pref("child_info", "child_id"));
	}

	@Test
	public void qrCodeOfTheChildIsDrawn() throws Exception {
		BabyInfoActivity info = open("1001", "2001", "张小明");
		click(info, R.id.rl_ewm);
		BabyErWeiMaActivity qr = start(BabyErWeiMaActivity.class, shadowOf(info).getNextStartedActivity());
		// Reads the pixels of the drawn QR bitmap and decodes them with ZXing, which must give the
		// child's id.
		Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_band_erweima)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
		assertEquals("2001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
	}

	@Test
	public void addedDialogOnlyForAChildNotForAParentsNewName() {
		BabyInfoActivity info = open("1001", "2001", "张小明");
		// The dialog shown last before the broadcasts, to tell whether a new one opens.
		Dialog latest = ShadowDialog.getLatestDialog();
		// PersonInfoActivity after a rename of the parent
		ctx.sendBroadcast(new Intent("PsendMessage").putExtra("realname", "张大伟"));
		ServerRule.idleUntil(() -> true);
		assertSame(latest, ShadowDialog.getLatestDialog());
		// BabyInfoCompFragment after a child was added
		SharedPrefs added = new SharedPrefs(ctx, "child_info");
		added.putString("child_id", "2002");
		added.putString("child_realname", "张小红");
		added.commit();
		// Without the extra the broadcast means a child was added; the dialog names the child just
		// stored in child_info, and the profile screen stays open.
		ctx.sendBroadcast(new Intent("PsendMessage"));
		ServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() != latest);
		TextView name = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_childname_succeed);
		assertEquals("孩子姓名：张小红", name.getText().toString());
		assertFalse(info.isFinishing());
	}
}
