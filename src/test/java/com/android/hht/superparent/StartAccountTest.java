/*
 * Runs the login, registration and password-reset screens against the in-test server, using start,
 * type, click and the started, follow and toast checks from StartTestBase. Each login attempt
 * starts a new LoginActivity. The tests then check the stored preferences, the next screen started
 * or the toast shown, and the server rows. Two tests replace one server route to give the app a
 * reply it cannot read, and check that the screen reports it with a message.
 */
package com.android.hht.superparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.SchoolServer;

/** Login, registration and the forgotten password, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class StartAccountTest extends StartTestBase {

	/**
	 * Uses a plain intent with no extras, the ordinary login.
	 */
	private LoginActivity login(String name, String password) {
		return login(new Intent(app, LoginActivity.class), name, password);
	}

	private LoginActivity login(Intent intent, String name, String password) {
		// A new screen for each attempt, so no earlier input carries over.
		LoginActivity login = start(LoginActivity.class, intent);
		type(login, R.id.login_name, name);
		type(login, R.id.login_password, password);
		click(login, R.id.login);
		return login;
	}

	@Test
	public void loginStoresTheUserAndOpensTheMainScreen() {
		LoginActivity login = login("13800000001", "123456");
		started(SuperActivity.class);
		assertTrue(login.isFinishing());
		// The login result is split across three preference files: the user, the last login name
		// and the first child.
		assertEquals("1001", pref("UserInfo", "user_id"));
		assertEquals("p1001", pref("UserInfo", "imsign"));
		assertEquals("sig-1001", pref("UserInfo", "signature"));
		assertEquals("13800000001", pref("plogin_info", "plogin_name"));
		assertEquals("2001", pref("child_info", "child_id"));
		assertEquals("101", pref("child_info", "child_class_id"));
		assertEquals("男", pref("child_info", "child_gender"));
		// The IM account names are stored after the main screen opens, so the test waits for them.
		ServerRule.idleUntil(() -> "9001_班级作业_5".equals(pref("IMAccounts", "im_homework")));
		assertEquals("9005_班级消息_5", pref("IMAccounts", "im_classname"));
	}

	@Test
	public void loginWithoutChildOpensTheChildForm() {
		// This account has no child on the server, so login goes on to the child form.
		login("13800000003", "654321");
		Intent it = started(BabyInfoCompActivity.class);
		assertEquals("main", it.getStringExtra("logintype"));
		// No child is stored.
		assertNull(pref("child_info", "child_id"));
	}

	/** A child record the app cannot read ends the login with a message instead of silence. */
	@Test
	public void unreadableChildRecordIsReported() {
		// Replaces the children reply with one record that has no gender field.
		server.server().route("GET", "api/group/Children", r -> SchoolServer.ok("获取成功", new JSONArray()
				.put(new JSONObject().put("uid", "2001").put("realname", "张小明").put("class_id", "101"))));
		LoginActivity login = login("13800000001", "123456");
		toast(R.string.plae_tip_net_requestno);
		// The login screen stays open for another try.
		assertFalse(login.isFinishing());
	}

	/** Opened from the "me" tab: the login is broadcast to it with the avatar, and no screen opens. */
	@Test
	public void loginFromTheMeTabGoesBackWithTheUser() {
		List<Intent> sent = new ArrayList<Intent>();
		// Registered before login so the login's broadcast is caught.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				sent.add(intent);
			}
		}, new IntentFilter("PsendMessage"));
		// The "PersonInfo" extra makes the login report back to the caller instead of opening a
		// screen.
		Intent fromMe = new Intent(app, LoginActivity.class).putExtra("PersonInfo", "1");
		LoginActivity login = login(fromMe, "13800000002", "abcdef");
		ServerRule.idleUntil(() -> sent.size() == 1);
		// Account 13800000002 has no avatar, so its header is sent as an empty string; account
		// 13800000001 has one and sends a Bitmap.
		assertEquals("", sent.get(0).getStringExtra("userHeader"));
		assertEquals("李娜", sent.get(0).getStringExtra("realname"));
		assertTrue(login.isFinishing());

		login = login(fromMe, "13800000001", "123456");
		ServerRule.idleUntil(() -> sent.size() == 2);
		assertTrue(sent.get(1).getParcelableExtra("userHeader") instanceof Bitmap);
		assertTrue(login.isFinishing());
		// Neither login started a screen.
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void loginRejectsBadInput() {
		// The checks run in this order: empty name, a 5-digit name that is not a phone number,
		// empty password, 5-character password, then a wrong password and an unknown user, which
		// the server rejects.
		login("", "123456");
		toast(R.string.validate_username);
		login("12345", "123456");
		toast(R.string.validate_phone);
		login("13800000001", "");
		toast(R.string.validate_password);
		login("13800000001", "12345");
		toast(R.string.validate_password_error);
		login("13800000001", "654321");
		toast("密码错误");
		login("nobody@example.com", "123456");
		toast("用户名不存在");
		assertNull(shadowOf(app).peekNextStartedActivity());
		// No failed attempt stores a user.
		assertNull(pref("UserInfo", "user_id"));
	}

	@Test
	public void registrationWithTheSmsCodeThenLogin() {
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.regist_user, "13800000009");
		type(register, R.id.regist_pwd, "abc123");
		type(register, R.id.regist_name, "赵六");
		click(register, R.id.registerbtn);
		AuthCodeActivity auth = follow(AuthCodeActivity.class);
		assertTrue(register.isFinishing());
		assertEquals("13800000009", ((TextView) auth.findViewById(R.id.tv_phone_num)).getText().toString());
		// Keeps the first code so that a resend shows as a change.
		String first = server.lastCode("13800000009");

		// resend and voice code once the 60 s lock is over
		assertFalse(auth.findViewById(R.id.btn_result_send).isClickable());
		// Advances 60 s to end the lock, after which the voice option is visible and sending works
		// again.
		idleFor(60000);
		assertEquals(View.VISIBLE, auth.findViewById(R.id.voice_verification_rl).getVisibility());
		click(auth, R.id.btn_result_send);
		ServerRule.idleUntil(() -> !first.equals(server.lastCode("13800000009")));
		click(auth, R.id.voice_verification_code);
		toast("语音验证码已发送，请注意接听来电");
		// The voice request is recorded with sendway "2".
		assertEquals("2", server.read(s -> s.sentCodes.get(s.sentCodes.size() - 1).optString("sendway")));

		// A wrong code is refused before the right one is tried.
		type(auth, R.id.et_auth_num, "000000");
		click(auth, R.id.btn_nex_step);
		toast("验证码错误");
		type(auth, R.id.et_auth_num, server.lastCode("13800000009"));
		click(auth, R.id.btn_nex_step);
		started(LoginActivity.class);
		// The verified registration creates the server row with the given name.
		assertEquals("赵六", server.row("parents", "mobile", "13800000009").optString("realname"));

		login("13800000009", "abc123");
		// The new account has no child, so login opens the child form.
		started(BabyInfoCompActivity.class);
	}

	@Test
	public void unreadableRegistrationReplyClosesTheProgress() {
		// The registration reply keeps only success and message, both as strings.
		server.server().route("POST", "api/loginapp/reg", r -> new JSONObject().put("success", "true").put("message", "注册成功"));
		AuthCodeActivity auth = start(AuthCodeActivity.class, new Intent(app, AuthCodeActivity.class)
				.putExtra("username", "13800000009").putExtra("password", "abc123").putExtra("realName", "赵六"));
		type(auth, R.id.et_auth_num, "123456");
		click(auth, R.id.btn_nex_step);
		toast(R.string.plae_tip_net_requestno);
		// The progress dialog must be closed once the failure message shows.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void registrationRejectsBadInput() {
		RegisterActivity register = start(RegisterActivity.class);
		// Starts from an empty form; each later step fixes one field and trips the next check.
		click(register, R.id.registerbtn);
		toast(R.string.register_phone_empty);
		// Ten digits starting with 2 are not taken as a phone number.
		type(register, R.id.regist_user, "2380000000");
		click(register, R.id.registerbtn);
		toast(R.string.register_phone_error);
		type(register, R.id.regist_user, "13800000001");
		// Three characters is below the allowed password length.
		type(register, R.id.regist_pwd, "abc");
		click(register, R.id.registerbtn);
		toast(R.string.register_pwd_length);
		type(register, R.id.regist_pwd, "abc123");
		// A one-character name is too short.
		type(register, R.id.regist_name, "赵");
		click(register, R.id.registerbtn);
		toast(R.string.register_name_short);
		type(register, R.id.regist_name, "赵六");
		click(register, R.id.registerbtn);
		// The last check is the server's: 13800000001 already belongs to parent 1001.
		toast("该手机号已被注册");
		// No refusal starts a screen.
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void forgottenPasswordThenLoginWithTheNewOneOnly() {
		ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
		type(forget, R.id.et_phone_num, "13800000002");
		click(forget, R.id.btn_send);
		toast("验证码已发送，请注意查收短信");
		type(forget, R.id.new_password, "newpass1");
		type(forget, R.id.affirm, "newpass1");
		type(forget, R.id.et_validate_code, "000000");
		click(forget, R.id.btn_reset_password);
		toast("验证码错误");
		// Uses the code the server last sent to this number.
		type(forget, R.id.et_validate_code, server.lastCode("13800000002"));
		click(forget, R.id.btn_reset_password);
		ServerRule.idleUntil(forget::isFinishing);
		// The screen finishes with result code 600.
		assertEquals(600, shadowOf(forget).getResultCode());

		// The old password no longer works, and only the new one logs in.
		login("13800000002", "abcdef");
		toast("密码错误");
		login("13800000002", "newpass1");
		started(SuperActivity.class);
		assertEquals("1002", pref("UserInfo", "user_id"));
	}

	@Test
	public void forgottenPasswordRejectsBadInput() {
		ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
		// The checks run in this order: missing phone, too-short phone, voice code for an e-mail
		// address, missing code, short new password, mismatched confirmation.
		click(forget, R.id.btn_send);
		toast(R.string.no_phone_num);
		type(forget, R.id.et_phone_num, "1380000");
		click(forget, R.id.btn_send);
		toast(R.string.nophone_right2);
		type(forget, R.id.et_phone_num, "lina@example.com");
		click(forget, R.id.voice_verification_code);
		toast(R.string.no_support_phone);
		type(forget, R.id.et_phone_num, "13800000002");
		click(forget, R.id.btn_reset_password);
		toast(R.string.veryfication_code_null);
		type(forget, R.id.et_validate_code, "123456");
		type(forget, R.id.new_password, "abc");
		click(forget, R.id.btn_reset_password);
		toast(R.string.correct_pwd_input);
		type(forget, R.id.new_password, "abcdefg");
		type(forget, R.id.affirm, "abcdefh");
		click(forget, R.id.btn_reset_password);
		toast(R.string.getpwddifferent);
		// No refused attempt changed the stored password.
		assertEquals("abcdef", server.row("parents", "uid", "1002").optString("password"));
	}
}
