/*
 * Drives the account-security screens under Robolectric against the in-process server: showing the
 * bound phone, changing the password, and binding a new phone by SMS or voice code, including the
 * refused cases. Most checks look at both sides: the server's parent record through parent(...),
 * and the phone kept in the local "UserInfo" preferences. Answers arrive from background HTTP, so
 * the tests poll the main looper through ServerRule.idleUntil until a toast, a shown value or the
 * activity finishing proves the reply was handled.
 */
package com.android.hht.superparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.android.hht.superproject.g.SharedPrefs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account security: the bound phone, the parent's password, a new phone by SMS or voice code. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAccountTest extends SettingsTestBase {

	/**
	 * Phone number the tests try to bind; unlike 13800000002, the server accepts it and sends it a
	 * code.
	 */
	private static final String NEW = "13800000099";

	/**
	 * Casts the view, so the id must name an EditText or the cast throws.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Compares against the latest toast only and fails after idleUntil's 10 s default.
	 */
	static void toast(String text) {
		ServerRule.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Committed before the screen starts, so the screen reads this number and later asserts can
	 * show it stays until a bind succeeds.
	 */
	private void storeMobile(String mobile) {
		SharedPrefs user = new SharedPrefs(ctx, "UserInfo");
		user.putString("user_mobile", mobile);
		user.commit();
	}

	@Test
	public void showsTheBoundPhoneAndOpensItsScreens() {
		AccountSecurityActivity a = start(AccountSecurityActivity.class);
		// The number appears only after the screen's request is answered, so poll instead of
		// asserting at once.
		ServerRule.idleUntil(() -> "13800000001".equals(text(a, R.id.tv_phone)));
		assertEquals("13800000001", pref("UserInfo", "user_mobile"));

		a.findViewById(R.id.bound_phone).performClick();
		Intent band = next(a, BandPhoneActivity.class);
		assertEquals("13800000001", band.getStringExtra("mobile"));
		// The intent from the click is started as is, so the screen gets the "mobile" extra the
		// click put in it.
		BandPhoneActivity b = start(BandPhoneActivity.class, band);
		assertEquals("13800000001", text(b, R.id.tv_phone_number));
		// back without a change keeps the stored number
		b.findViewById(R.id.btn_title_left).performClick();
		assertEquals("13800000001", pref("UserInfo", "user_mobile"));

		a.findViewById(R.id.modify_password).performClick();
		next(a, ResultActivity.class);
	}

	@Test
	public void passwordChangedOnlyWithTheOldOne() {
		ResultActivity r = start(ResultActivity.class);
		type(r, R.id.old_password, "000000");
		type(r, R.id.new_password, "654321");
		// Differs from the new password by one digit; the mismatch is caught before any request,
		// so the toast at the next step is read without waiting.
		type(r, R.id.affirm_password, "654320");
		r.findViewById(R.id.tv_result_confirm).performClick();
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

		type(r, R.id.affirm_password, "654321");
		r.findViewById(R.id.tv_result_confirm).performClick();
		// The old password "000000" is wrong, so the server keeps "123456".
		toast("原密码错误");
		assertEquals("123456", parent("password"));

		type(r, R.id.old_password, "123456");
		r.findViewById(R.id.tv_result_confirm).performClick();
		// Finishing marks the success; waiting for it makes the server read that follows see the
		// new password.
		ServerRule.idleUntil(r::isFinishing);
		assertEquals("654321", parent("password"));
	}

	@Test
	public void phoneChangedBySmsCode() {
		// Stored first so the checks after sending the code can show nothing changed before
		// binding.
		storeMobile("13800000001");
		Intent i = new Intent(ctx, BandPhoneActivity.class).putExtra("mobile", "13800000001");
		BandPhoneActivity old = start(BandPhoneActivity.class, i);
		old.findViewById(R.id.alert_phone).performClick();
		AlertPhoneActivity a = start(AlertPhoneActivity.class, next(old, AlertPhoneActivity.class));
		assertEquals("验证码将发送到手机号：13800000001", text(a, R.id.tv_register_prompt));

		type(a, R.id.login_et_phone, NEW);
		a.findViewById(R.id.register_btn_auto).performClick();
		toast("验证码已发送，请注意查收短信");
		// nothing is stored before the new number is bound
		assertEquals("13800000001", pref("UserInfo", "user_mobile"));

		// The code is taken from the server's record of sent codes, standing in for reading the
		// SMS.
		type(a, R.id.et_validate_code, server.lastCode(NEW));
		a.findViewById(R.id.btn_save).performClick();
		ServerRule.idleUntil(a::isFinishing);
		assertEquals(NEW, parent("mobile"));
		assertEquals(NEW, pref("UserInfo", "user_mobile"));

		BandPhoneActivity b = start(BandPhoneActivity.class, next(a, BandPhoneActivity.class));
		assertEquals(NEW, text(b, R.id.tv_phone_number));
		// Once bound, the change-phone button is hidden.
		assertEquals(View.GONE, b.findViewById(R.id.alert_phone).getVisibility());
		b.findViewById(R.id.band_finish).performClick();
		assertEquals(NEW, pref("UserInfo", "user_mobile"));
		// the screen left under it goes back without wiping the number
		old.findViewById(R.id.btn_title_left).performClick();
		assertEquals(NEW, pref("UserInfo", "user_mobile"));
	}

	@Test
	public void voiceCodeOfferedAfterTheSmsCountdown() {
		AlertPhoneActivity a = start(AlertPhoneActivity.class, new Intent(ctx, AlertPhoneActivity.class).putExtra("mobile", "13800000001"));
		type(a, R.id.login_et_phone, NEW);
		a.findViewById(R.id.register_btn_auto).performClick();
		toast("验证码已发送，请注意查收短信");
		assertEquals(View.GONE, a.findViewById(R.id.voice_verification_rl).getVisibility());
		// idleUntil runs only due tasks, so the 60 s countdown's delayed posts need the clock
		// moved explicitly; 61 s passes its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(View.VISIBLE, a.findViewById(R.id.voice_verification_rl).getVisibility());

		a.findViewById(R.id.voice_verification_code).performClick();
		toast("语音验证码已发送，请注意接听来电");
		// The newest sent-code record must carry sendway "2" for the voice request.
		assertEquals("2", server.read(s -> s.sentCodes.get(s.sentCodes.size() - 1).optString("sendway")));
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_putong_queding).performClick();
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void wrongCodeOrTakenPhoneIsRefused() {
		storeMobile("13800000001");
		AlertPhoneActivity a = start(AlertPhoneActivity.class, new Intent(ctx, AlertPhoneActivity.class).putExtra("mobile", "13800000001"));
		// 13800000002 is bound to another account, so the request is refused and no code is
		// recorded for it.
		type(a, R.id.login_et_phone, "13800000002");
		a.findViewById(R.id.register_btn_auto).performClick();
		toast("该手机号已被其他账号绑定");
		assertNull(server.lastCode("13800000002"));

		type(a, R.id.login_et_phone, NEW);
		a.findViewById(R.id.register_btn_auto).performClick();
		toast("验证码已发送，请注意查收短信");
		// Picks a code sure to differ from the one sent: "111111" if the real code is "000000",
		// otherwise "000000".
		type(a, R.id.et_validate_code, "000000".equals(server.lastCode(NEW)) ? "111111" : "000000");
		a.findViewById(R.id.btn_save).performClick();
		toast("验证码错误");
		assertEquals("13800000001", parent("mobile"));
		assertEquals("13800000001", pref("UserInfo", "user_mobile"));
		// A refused code starts no next screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
