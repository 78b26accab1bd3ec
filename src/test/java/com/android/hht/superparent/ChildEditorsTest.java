/*
 * Drives the child's profile editors under Robolectric against the stub school server held by
 * ServerRule, using ChildTestBase's helpers. Each test opens an editor from the profile screen's
 * started-for-result intent and types into its fields. It checks the toast that validation raises,
 * then the child record stored on the server and, after the result is handed back, the profile
 * screen. The @Before step logs parent 1001 in with child 2001 current and waits until the profile
 * shows the child's name, so every test starts from a loaded screen.
 */
package com.android.hht.superparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.android.hht.superparent.code.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The child's profile editors, each opened from the profile screen (BabyInfoActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChildEditorsTest extends ChildTestBase {

	/**
	 * The profile screen started in openProfile; each test uses it as the parent of an editor and
	 * as the receiver of the editor's result.
	 */
	BabyInfoActivity info;

	@Before
	public void openProfile() {
		login("1001", "张伟", "2001");
		// Gives child 2001 a mobile number on the server before the screen loads, so the phone
		// editor has a known number to prefill.
		edit(s -> s.child("2001").put("mobile", "13700000001"));
		info = start(BabyInfoActivity.class, new Intent(ctx, BabyInfoActivity.class));
		// The profile fills in asynchronously; waiting for the name keeps later clicks from acting
		// on an empty screen.
		ServerRule.idleUntil(() -> "张小明".equals(text(info, R.id.tv_realname)));
	}

	/**
	 * Compares the latest toast with a string resource, so the check follows the resource text
	 * rather than a literal.
	 */
	void toast(int res) {
		assertEquals(ctx.getString(res), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void renameChecksTheNameThenSavesIt() {
		click(info, R.id.rr_realname);
		IntentForResult r = shadowOf(info).getNextStartedActivityForResult();
		AlertBabyNameActivity edit = follow(info, AlertBabyNameActivity.class, r);
		assertEquals("张小明", text(edit, R.id.alertText));
		// Empty, blank and one-character names are each refused with a different toast, and none
		// of them reaches the server, as the realname check after them shows.
		type(edit, R.id.alertText, "");
		click(edit, R.id.title_next);
		toast(R.string.teacher_alert_not_set_name);
		type(edit, R.id.alertText, "  ");
		click(edit, R.id.title_next);
		toast(R.string.alertnameisnotcorrect);
		type(edit, R.id.alertText, "明");
		click(edit, R.id.title_next);
		toast(R.string.alert_name_lenght);
		assertEquals("张小明", child("2001", "realname"));

		type(edit, R.id.alertText, "张明明");
		click(edit, R.id.title_next);
		// Saving is asynchronous and the editor finishes only once the server has answered, so the
		// record is read after that.
		ServerRule.idleUntil(edit::isFinishing);
		assertEquals("张明明", child("2001", "realname"));
		// Handing the editor's result back makes the profile reload, which the wait for the new
		// name confirms.
		back(info, r, edit);
		ServerRule.idleUntil(() -> "张明明".equals(text(info, R.id.tv_realname)));
	}

	@Test
	public void rollNumberSavedUnlessAnotherChildHasIt() {
		click(info, R.id.rr_rollnum);
		IntentForResult r = shadowOf(info).getNextStartedActivityForResult();
		AlertRollNumFinishActivity edit = follow(info, AlertRollNumFinishActivity.class, r);
		assertEquals("20150101", text(edit, R.id.rollNum_et_password));
		type(edit, R.id.rollNum_et_password, "20150102");
		click(edit, R.id.btn_save);
		ServerRule.idleUntil(edit::isFinishing);
		// 20150102 belongs to another child: the editor still finishes, shows the refusal toast,
		// and the stored number stays unchanged.
		assertEquals("该学号已被使用", ShadowToast.getTextOfLatestToast());
		assertEquals("20150101", child("2001", "creditid"));

		// The same request intent starts a fresh editor, since r still names
		// AlertRollNumFinishActivity.
		edit = follow(info, AlertRollNumFinishActivity.class, r);
		type(edit, R.id.rollNum_et_password, "20159999");
		click(edit, R.id.btn_save);
		ServerRule.idleUntil(edit::isFinishing);
		assertEquals("20159999", child("2001", "creditid"));
		// Saving the roll number must leave the record's other fields, such as the name,
		// untouched.
		assertEquals("张小明", child("2001", "realname"));
		back(info, r, edit);
		assertEquals("20159999", text(info, R.id.tv_roll_num));
	}

	@Test
	public void checkCodeScannedAndTakenOneRefused() throws Exception {
		click(info, R.id.rl_check);
		// The check-code screen is started without a result request, and the profile finishes
		// itself when it opens it.
		AlertCheckNumActivity check = start(AlertCheckNumActivity.class, shadowOf(info).getNextStartedActivity());
		assertTrue(info.isFinishing());
		assertEquals("NFC2001", text(check, R.id.tv_phone_number));

		click(check, R.id.alert_phone);
		IntentForResult r = shadowOf(check).getNextStartedActivityForResult();
		CaptureActivity capture = follow(check, CaptureActivity.class, r);
		// scan gives the capture screen's camera a preview frame holding a QR code of the text; a
		// decoded code makes capture finish with its result.
		scan(capture, "NFC7777");
		assertTrue(capture.isFinishing());
		back(check, r, capture);
		ServerRule.idleUntil(() -> "NFC7777".equals(child("2001", "nfckey")));
		// The finish view turns visible only after the new code is saved.
		ServerRule.idleUntil(() -> check.findViewById(R.id.finish).getVisibility() == View.VISIBLE);
		assertEquals("NFC7777", text(check, R.id.tv_phone_number));

		// a code another child has is refused and the shown code goes back
		click(check, R.id.alert_phone);
		r = shadowOf(check).getNextStartedActivityForResult();
		capture = follow(check, CaptureActivity.class, r);
		scan(capture, "NFC2002");
		back(check, r, capture);
		// A refused code hides the finish view again and the toast reports it, while the server
		// keeps the earlier code.
		ServerRule.idleUntil(() -> check.findViewById(R.id.finish).getVisibility() == View.GONE);
		assertEquals("该检测码已被使用", ShadowToast.getTextOfLatestToast());
		assertEquals("NFC7777", child("2001", "nfckey"));
	}

	@Test
	public void childPasswordChangedOnlyWithTheOldOne() {
		click(info, R.id.rlt_psd);
		ModifyPasswordActivity edit = follow(info, ModifyPasswordActivity.class,
				shadowOf(info).getNextStartedActivityForResult());
		click(edit, R.id.other_login);
		// With every field empty, the first check asks for the old password.
		toast(R.string.old_passwrod);
		type(edit, R.id.old_password, "000000");
		type(edit, R.id.new_password, "222222");
		type(edit, R.id.affirm_password, "333333");
		click(edit, R.id.other_login);
		// Mismatched new and confirmation passwords are caught on the screen before any request.
		toast(R.string.new_passwrod_error);
		type(edit, R.id.affirm_password, "222222");
		click(edit, R.id.other_login);
		// A wrong old password is refused by the server: the stored password stays and nothing is
		// written to the Password preferences.
		ServerRule.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(pref("Password", "psd"));
		assertEquals("111111", child("2001", "password"));

		type(edit, R.id.old_password, "111111");
		type(edit, R.id.new_password, "222222");
		type(edit, R.id.affirm_password, "222222");
		click(edit, R.id.other_login);
		// The right old password changes the password on the server and also stores the new one
		// under psd in the Password preferences.
		ServerRule.idleUntil(edit::isFinishing);
		assertEquals("222222", child("2001", "password"));
		assertEquals("222222", pref("Password", "psd"));
	}

	@Test
	public void phoneRebindBySmsOrVoiceCode() {
		click(info, R.id.rlt_phone);
		IntentForResult r = shadowOf(info).getNextStartedActivityForResult();
		ModifyPhoneNumberActivity edit = follow(info, ModifyPhoneNumberActivity.class, r);
		assertEquals("13700000001", text(edit, R.id.edittext_phone));

		type(edit, R.id.edittext_phone, "1370000");
		click(edit, R.id.sendcode);
		// A seven-digit number fails the format check before any code is sent.
		toast(R.string.mobile_format_error);
		type(edit, R.id.edittext_phone, "13700000002");
		click(edit, R.id.tv_voice_verification_code);
		// The voice button also sends a code; the server logs each send, and this one carries
		// sendway 2.
		ServerRule.idleUntil(() -> server.lastCode("13700000002") != null);
		assertEquals("2", server.read(s -> s.sentCodes.get(s.sentCodes.size() - 1).optString("sendway")));
		click(edit, R.id.sendcode);
		// The SMS button adds a second send to the log; the code used below is the last one the
		// server recorded for the number.
		ServerRule.idleUntil(() -> server.read(s -> s.sentCodes.size()) == 2);
		String code = server.lastCode("13700000002");
		// Types a code sure to differ from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		type(edit, R.id.registered_verification_code, code.equals("000000") ? "111111" : "000000");
		click(edit, R.id.tj_btn);
		ServerRule.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code keeps the old mobile number on the server.
		assertEquals("13700000001", child("2001", "mobile"));

		type(edit, R.id.registered_verification_code, code);
		click(edit, R.id.tj_btn);
		ServerRule.idleUntil(edit::isFinishing);
		assertEquals("13700000002", child("2001", "mobile"));
		back(info, r, edit);
		assertEquals("13700000002", text(info, R.id.tv_cellphone_number_num));
	}
}
