/*
 * Robolectric tests of adding a child and joining a class on BabyInfoCompActivity, with
 * BabyInfoActivity, VerifyPhoneNumberActivity and CaptureActivity as linked screens. Each test
 * logs in a parent through ChildTestBase helpers, drives views with type and click, and follows
 * started activities through their results. It waits with ServerRule.idleUntil for background
 * requests, then checks the server's data and the child_info preferences. Two tests destroy the
 * screen mid-request and only keep idling, so they pass as long as nothing throws after the
 * activity is gone.
 */
package com.android.hht.superparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.android.hht.superparent.code.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a child or joining a class (BabyInfoCompActivity with its two pages). */
@RunWith(RobolectricTestRunner.class)
public class ChildAddTest extends ChildTestBase {

	/** As BabyInfoActivity's add button starts it. */
	BabyInfoCompActivity openAdd() {
		// These extras put the screen in add mode; the first test checks the resulting title.
		return start(BabyInfoCompActivity.class, new Intent(ctx, BabyInfoCompActivity.class)
				.putExtra("saoma", "202").putExtra("type", "addBaby"));
	}

	JSONObject newChild(String name) {
		// Reads the server's children row whose realname equals name, to check what the add flow
		// created.
		return server.read(s -> s.row("children", "realname", name));
	}

	@Test
	public void addChildByClassNumberWithVerifiedPhone() {
		login("1003", "王芳", "");
		BabyInfoCompActivity add = openAdd();
		assertEquals(ctx.getString(R.string.entrance_information_improve), text(add, R.id.tv_title_view));
		// Submitting the empty form reports the missing class number first.
		click(add, R.id.add_baby_btn);
		assertEquals(ctx.getString(R.string.toast_classs_no), ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_class_no, "100101");
		type(add, R.id.et_baby_name, "王小宝");
		// A three-character password fails with toast_password; the correct password is entered
		// only after phone verification.
		type(add, R.id.et_class_password, "123");
		click(add, R.id.add_baby_btn);
		assertEquals(ctx.getString(R.string.toast_password), ShadowToast.getTextOfLatestToast());

		click(add, R.id.class_cellphone);
		IntentForResult r = shadowOf(add).getNextStartedActivityForResult();
		VerifyPhoneNumberActivity verify = follow(add, VerifyPhoneNumberActivity.class, r);
		// Ten digits fail the phone check with the mobile_number toast; the 11-digit number that
		// follows is accepted and a code is sent.
		type(verify, R.id.edittext_phone, "1380000000");
		click(verify, R.id.btn_send_verification_code);
		assertEquals(ctx.getString(R.string.mobile_number), ShadowToast.getTextOfLatestToast());
		type(verify, R.id.edittext_phone, "13700000005");
		click(verify, R.id.btn_send_verification_code);
		ServerRule.idleUntil(() -> server.lastCode("13700000005") != null);
		String code = server.lastCode("13700000005");
		// Types a code sure to differ from the real one: 111111 when the sent code is 000000,
		// otherwise 000000. The verify screen must stay open after the error toast.
		type(verify, R.id.et_verification_code, code.equals("000000") ? "111111" : "000000");
		// On this screen, tapping title_text submits the entered code.
		click(verify, R.id.title_text);
		ServerRule.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(verify.isFinishing());
		type(verify, R.id.et_verification_code, code);
		click(verify, R.id.title_text);
		ServerRule.idleUntil(verify::isFinishing);
		// Hands the verify screen's result back to the add screen, which then shows the verified
		// number.
		back(add, r, verify);
		assertEquals("13700000005", text(add, R.id.tv_cellphone_number));

		type(add, R.id.et_class_password, "123456");
		click(add, R.id.add_baby_btn);
		ServerRule.idleUntil(add::isFinishing);
		JSONObject c = newChild("王小宝");
		assertEquals("13700000005", c.optString("mobile"));
		assertEquals("123456", c.optString("password"));
		// Class number 100101 is stored on the server as class id "101"; the child's phone and
		// password come from the form.
		assertEquals("[\"101\"]", c.optJSONArray("classes").toString());
		assertTrue(server.read(s -> s.related("1003", c.optString("uid"))));
		// After a successful add, the new child becomes the current child in the child_info
		// preferences.
		assertEquals(c.optString("uid"), pref("child_info", "child_id"));
		assertEquals("一年级(1)班", pref("child_info", "child_class_name"));
	}

	@Test
	public void existingPupilPickedFromTheClass() {
		login("1003", "王芳", "");
		// Started without openAdd's extras.
		BabyInfoCompActivity add = start(BabyInfoCompActivity.class, new Intent(ctx, BabyInfoCompActivity.class));
		type(add, R.id.et_class_no, "100101");
		type(add, R.id.et_baby_name, "赵小刚");
		View name = add.findViewById(R.id.et_baby_name);
		// Calling the focus listener with hasFocus false stands in for leaving the name field,
		// which starts the lookup that ends in the audit dialog awaited below.
		name.getOnFocusChangeListener().onFocusChange(name, false);
		ServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.audit_list) != null);
		Dialog audit = ShadowDialog.getLatestDialog();
		ListView list = (ListView) audit.findViewById(R.id.audit_list);
		assertEquals(1, list.getAdapter().getCount());
		// Confirming with no row selected gives the audit_submit_directly toast.
		audit.findViewById(R.id.tv_add_audit).performClick();
		assertEquals(ctx.getString(R.string.audit_submit_directly), ShadowToast.getTextOfLatestToast());
		// Selecting the single existing pupil and confirming loads that pupil into the form: the
		// name field is locked and the password is masked.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		audit.findViewById(R.id.tv_add_audit).performClick();
		assertFalse(add.findViewById(R.id.et_baby_name).isEnabled());
		assertEquals("******", text(add, R.id.et_class_password));

		click(add, R.id.add_baby_btn);
		ServerRule.idleUntil(add::isFinishing);
		assertTrue(server.read(s -> s.related("1003", "2004")));
		// Binding an existing pupil leaves its server password unchanged.
		assertEquals("111111", child("2004", "password"));
		assertEquals("2004", pref("child_info", "child_id"));
	}

	@Test
	public void childWithoutClassJoinsOne() {
		// Clears the child's classes on the server before login, so BabyInfoActivity offers
		// add_class.
		edit(s -> s.child("2001").put("classes", new JSONArray()));
		login("1001", "张伟", "2001");
		BabyInfoActivity info = start(BabyInfoActivity.class, new Intent(ctx, BabyInfoActivity.class));
		ServerRule.idleUntil(() -> info.findViewById(R.id.add_class).getVisibility() == View.VISIBLE
				&& "张小明".equals(text(info, R.id.tv_realname)));
		click(info, R.id.add_class);
		IntentForResult r = shadowOf(info).getNextStartedActivityForResult();
		BabyInfoCompActivity join = follow(info, BabyInfoCompActivity.class, r);
		assertEquals(ctx.getString(R.string.scan_entrance_class), text(join, R.id.tv_title_view));
		// In join mode the right title button is hidden and the name is filled from the current
		// child.
		assertEquals(View.GONE, join.findViewById(R.id.btn_right).getVisibility());
		assertEquals("张小明", text(join, R.id.et_baby_name));
		type(join, R.id.et_class_no, "100102");
		type(join, R.id.et_class_password, "111111");
		click(join, R.id.add_baby_btn);
		ServerRule.idleUntil(join::isFinishing);
		// Class number 100102 is stored as class id "102".
		assertEquals("[\"102\"]", server.read(s -> s.child("2001").optJSONArray("classes").toString()));
		back(info, r, join);
		// After returning, the info screen shows the new class and makes detele_back visible.
		assertEquals("三年级(2)班", text(info, R.id.tv_class));
		assertEquals(View.VISIBLE, info.findViewById(R.id.detele_back).getVisibility());
	}

	@Test
	public void leavingWhileTheScannedChildIsBound() throws Exception {
		login("1002", "李娜", "2003");
		// Built through a controller so the screen can be destroyed partway through the flow.
		ActivityController<BabyInfoCompActivity> screen = Robolectric.buildActivity(BabyInfoCompActivity.class,
				new Intent(ctx, BabyInfoCompActivity.class).putExtra("saoma", "202").putExtra("type", "addBaby")).setup();
		BabyInfoCompActivity add = screen.get();
		// btn_right switches to the second page; bt_erweima exists only after it loads.
		click(add, R.id.btn_right);
		ServerRule.idleUntil(() -> add.findViewById(R.id.bt_erweima) != null);
		click(add, R.id.bt_erweima);
		IntentForResult r = shadowOf(add).getNextStartedActivityForResult();
		CaptureActivity capture = follow(add, CaptureActivity.class, r);
		scan(capture, "2001");
		// The scan result is delivered directly, then the screen is destroyed while the bind
		// request runs.
		shadowOf(add).receiveResult(r.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		screen.pause().stop().destroy();
		// The bind still reaches the server; the 500 ms of idling after it lets late callbacks run
		// against the destroyed activity.
		ServerRule.idleUntil(() -> server.read(s -> s.related("1002", "2001")));
		long end = System.currentTimeMillis() + 500;
		ServerRule.idleUntil(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void leavingWhileTheChildIsAdded() {
		login("1003", "王芳", "");
		ActivityController<BabyInfoCompActivity> screen = Robolectric.buildActivity(BabyInfoCompActivity.class,
				new Intent(ctx, BabyInfoCompActivity.class).putExtra("saoma", "202").putExtra("type", "addBaby")).setup();
		BabyInfoCompActivity add = screen.get();
		type(add, R.id.et_class_no, "100101");
		type(add, R.id.et_baby_name, "王小宝");
		type(add, R.id.et_class_password, "123456");
		click(add, R.id.add_baby_btn);
		// Destroyed right after submitting, while the add request is in flight.
		screen.pause().stop().destroy();
		ServerRule.idleUntil(() -> newChild("王小宝") != null);
		long end = System.currentTimeMillis() + 500;
		ServerRule.idleUntil(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void cropReturnedWithoutAPictureKeepsTheForm() {
		login("1003", "王芳", "");
		BabyInfoCompActivity add = openAdd();
		// go_3_btn opens a popup of photo sources; select_from_photo starts a picker for a result.
		click(add, R.id.go_3_btn);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.select_from_photo).performClick();
		IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		// Returning a picked image URI makes the screen start a crop request.
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop returns OK with an empty intent carrying no picture; the form must stay open.
		shadowOf(add).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		ServerRule.idleUntil(() -> true);
		assertFalse(add.isFinishing());
	}

	@Test
	public void childBoundByScanningItsCode() throws Exception {
		login("1002", "李娜", "2003");
		// as LoginHandler starts it for a parent without a child
		BabyInfoCompActivity add = start(BabyInfoCompActivity.class, new Intent(ctx, BabyInfoCompActivity.class)
				.putExtra("loginsuccess", "200").putExtra("logintype", "main").putExtra("type", "addBaby"));
		click(add, R.id.btn_right);
		ServerRule.idleUntil(() -> add.findViewById(R.id.bt_erweima) != null);
		click(add, R.id.bt_erweima);
		IntentForResult r = shadowOf(add).getNextStartedActivityForResult();
		CaptureActivity capture = follow(add, CaptureActivity.class, r);
		scan(capture, "2001");
		// The scanner returns the scanned text in the baby_info extra.
		assertEquals("2001", shadowOf(capture).getResultIntent().getStringExtra("baby_info"));
		back(add, r, capture);
		ServerRule.idleUntil(add::isFinishing);
		assertTrue(server.read(s -> s.related("1002", "2001")));
		assertEquals("2001", pref("child_info", "child_id"));
		assertEquals("张小明", pref("child_info", "child_realname"));
		assertEquals("一年级(1)班", pref("child_info", "child_class_name"));
		// After binding, the screen opens BabyInfoActivity.
		assertEquals(BabyInfoActivity.class.getName(),
				shadowOf(add).getNextStartedActivity().getComponent().getClassName());

		// the same code again: already bound
		BabyInfoCompActivity again = openAdd();
		click(again, R.id.btn_right);
		ServerRule.idleUntil(() -> again.findViewById(R.id.bt_erweima) != null);
		click(again, R.id.bt_erweima);
		r = shadowOf(again).getNextStartedActivityForResult();
		capture = follow(again, CaptureActivity.class, r);
		scan(capture, "2001");
		back(again, r, capture);
		// Scanning an already bound child only shows the already-bound toast and leaves the screen
		// open.
		ServerRule.idleUntil(() -> "您已绑定该孩子".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}
}
