/*
 * Checks the Me tab of SuperActivity, the child switcher popup of the homework tab, the child list
 * screen, the praise list and a plain scan from the messages tab, against the stub server of
 * ServerRule. main logs a parent in through ChildTestBase and stores the current child's name in
 * child_info before starting SuperActivity. tapUntil and opens turn a tap into the screen it
 * started, and rows counts only data rows of a list. addPraises puts praise rows on the server
 * before a screen asks for them.
 */
package com.android.hht.superparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.hht.superparent.code.CaptureActivity;
import com.android.hht.superproject.g.SharedPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Me tab of the main screen, the child switch of the homework tab, praises, plain scan. */
@RunWith(RobolectricTestRunner.class)
public class ChildMeTabTest extends ChildTestBase {

	/**
	 * Empty strings for all four arguments give a logged-out user, as loggedOutMeTabOffersTheLogin
	 * uses.
	 */
	SuperActivity main(String parent, String name, String child, String childName) {
		login(parent, name, child);
		SharedPrefs c = new SharedPrefs(ctx, "child_info");
		c.putString("child_realname", childName);
		c.commit();
		return start(SuperActivity.class, new Intent(ctx, SuperActivity.class));
	}

	/** Taps a Me-tab entry until the children are fetched and it leads to the given screen. */
	static void tapUntil(Activity a, int id, Class<?> screen) {
		// Each poll clicks again and takes the next started intent; taps made before the children
		// arrive start nothing or another screen, so polling goes on until the wanted screen is
		// started.
		ServerRule.idleUntil(() -> {
			click(a, id);
			Intent next = shadowOf(a).getNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(screen.getName());
		});
	}

	/**
	 * Returns the short class name, such as .BabyPriseActivity, relative to the app package.
	 */
	static String opens(Activity a, int id) {
		click(a, id);
		return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void meTabShowsParentAndChildAndOpensTheEntries() {
		SuperActivity main = main("1001", "张伟", "2001", "张小明");
		click(main, R.id.tv_baby);
		assertEquals("张伟", text(main, R.id.tv_user_name));
		assertEquals("张小明", text(main, R.id.tv_baby_name));
		// With a child set, the login prompt of the Me tab stays hidden.
		assertEquals(View.GONE, main.findViewById(R.id.tv_baby_login).getVisibility());
		tapUntil(main, R.id.ly_baby_info, BabyInfoActivity.class);
		assertEquals(".BabyPriseActivity", opens(main, R.id.ly_baby_reward));
		assertEquals(".ExerciseActivity", opens(main, R.id.ly_baby_exercise));
		assertEquals(".SettingActivity", opens(main, R.id.ly_baby_set));
		assertEquals(".PersonInfoActivity", opens(main, R.id.iv_userinfo));
	}

	@Test
	public void loggedOutMeTabOffersTheLogin() {
		SuperActivity main = main("", "", "", "");
		click(main, R.id.tv_baby);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_baby_login).getVisibility());
		click(main, R.id.tv_baby_login);
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login started from the Me tab carries the PersonInfo extra "1".
		assertEquals("1", login.getStringExtra("PersonInfo"));
		assertEquals(".LoginActivity", opens(main, R.id.iv_userinfo));
	}

	@Test
	public void meTabSendsToBindingOnceNoChildIsLeft() {
		SuperActivity main = main("1002", "李娜", "2003", "李小华");
		click(main, R.id.tv_baby);
		tapUntil(main, R.id.ly_baby_info, BabyInfoActivity.class);
		// Deletes parent 1002's relation row straight from the server state, so the parent has no
		// child left on the server.
		server.read(s -> s.rows("relations").remove(s.row("relations", "parent", "1002")));
		// BabyInfoActivity's broadcast after a class change makes the tab fetch again
		ctx.sendBroadcast(new Intent("exit_class"));
		// Once the refetch finds no child, the same entry opens the binding screen and a toast
		// asks to bind a child.
		tapUntil(main, R.id.ly_baby_info, BabyInfoCompActivity.class);
		assertEquals(ctx.getString(R.string.checkbaby), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void switchingChildInTheHomeworkTab() {
		SuperActivity main = main("1001", "张伟", "2001", "张小明");
		click(main, R.id.tv_publishactivity);
		click(main, R.id.silde);
		// The child switcher is a PopupWindow, found as the application's latest popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView children = (ListView) popup.getContentView().findViewById(R.id.lv_child_header);
		ServerRule.idleUntil(() -> children.getAdapter() != null);
		// Row 1 is the second child; its check mark is hidden because it is not the current child.
		View row = children.getAdapter().getView(1, null, children);
		assertEquals("张小红", ((TextView) row.findViewById(R.id.boss_name)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.check_image).getVisibility());
		// Tapping the row closes the popup and writes the new child's id, name, class and check
		// code into child_info and its name into check_child; the Me tab then shows that name.
		row.findViewById(R.id.boss_name_re).performClick();
		ServerRule.idleUntil(() -> !popup.isShowing());
		assertEquals("2002", pref("child_info", "child_id"));
		assertEquals("张小红", pref("child_info", "child_realname"));
		assertEquals("102", pref("child_info", "child_class_id"));
		assertEquals("NFC2002", pref("child_info", "child_nfckey"));
		assertEquals("张小红", pref("check_child", "check_person"));
		click(main, R.id.tv_baby);
		assertEquals("张小红", text(main, R.id.tv_baby_name));
	}

	@Test
	public void childListScreenShowsTheChildren() {
		login("1001", "张伟", "2001");
		ChildInfoSliding sliding = start(ChildInfoSliding.class, new Intent(ctx, ChildInfoSliding.class));
		ListView children = (ListView) sliding.findViewById(R.id.lv_child_header);
		ServerRule.idleUntil(() -> children.getAdapter() != null);
		// Parent 1001 has two children, so the list has two rows.
		assertEquals(2, children.getAdapter().getCount());
		View row = children.getAdapter().getView(1, null, children);
		assertEquals("张小红", ((TextView) row.findViewById(R.id.boss_name)).getText().toString());
	}

	@Test
	public void scanFromTheMessagesTabShowsTheText() throws Exception {
		SuperActivity main = main("1001", "张伟", "2001", "张小明");
		click(main, R.id.btn_scan);
		CaptureActivity capture = start(CaptureActivity.class, shadowOf(main).getNextStartedActivity());
		scan(capture, "http://example.com/班级");
		assertEquals(View.VISIBLE, capture.findViewById(R.id.capture_result).getVisibility());
		assertEquals("http://example.com/班级", text(capture, R.id.capture_result));
		// A scan started from the messages tab shows the decoded text on the capture screen and
		// does not finish it.
		assertFalse(capture.isFinishing());
	}

	/**
	 * A list with header or footer views counts them in its adapter, so they are subtracted: 12
	 * adapter items with one header and one footer give 10 data rows.
	 */
	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** n praises of child 2001 by teacher 3002, one second apart */
	private void addPraises(int n) {
		// Datelines rise by one second from 1400000000, so praise i is i seconds newer than praise
		// 0.
		edit(s -> {
			for (int i = 0; i < n; i++) {
				s.rows("praises").add(new JSONObject().put("student", "2001").put("teacher", "3002")
						.put("class_id", "101").put("content", "表扬" + i).put("dateline", String.valueOf(1400000000 + i)));
			}
		});
	}

	@Test
	public void praisesPagedTenAtATime() {
		addPraises(10);
		login("1001", "张伟", "2001");
		BabyPriseActivity prise = start(BabyPriseActivity.class, new Intent(ctx, BabyPriseActivity.class));
		ListView list = (ListView) prise.findViewById(R.id.lv_baby_prise);
		ServerRule.idleUntil(() -> list.getAdapter() != null && rows(list) == 10);
		// The row checked here is not one of the praises added above, whose content is 表扬 plus a
		// number; it comes from data already on the server.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("张小明获得陈老师的一个赞", ((TextView) row.findViewById(R.id.child_name_getprise)).getText().toString());
		assertEquals("上课积极发言", ((TextView) row.findViewById(R.id.baby_getprise_verson)).getText().toString());
		prise.findViewById(R.id.lib_load_more_layout).performClick();
		// 10 added plus 2 already on the server make 12: the second page holds the last 2 and the
		// load-more footer is hidden.
		ServerRule.idleUntil(() -> rows(list) == 12);
		assertEquals(View.GONE, prise.findViewById(R.id.lib_load_more_layout).getVisibility());
	}

	@Test
	public void praisesLoadMoreAgainAfterARefresh() {
		addPraises(25);
		login("1001", "张伟", "2001");
		BabyPriseActivity prise = start(BabyPriseActivity.class, new Intent(ctx, BabyPriseActivity.class));
		ListView list = (ListView) prise.findViewById(R.id.lv_baby_prise);
		View more = prise.findViewById(R.id.lib_load_more_layout);
		// With 25 added the server holds 27, so pages of 10 give 10, 20 and then 27.
		ServerRule.idleUntil(() -> list.getAdapter() != null && rows(list) == 10);
		more.performClick();
		ServerRule.idleUntil(() -> rows(list) == 20);
		// pulled down: page 1 again
		ServerRule.pull(list);
		ServerRule.idleUntil(() -> rows(list) == 10);
		more.performClick();
		ServerRule.idleUntil(() -> rows(list) == 20);
		// Load more stays offered while rows remain on the server.
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		ServerRule.idleUntil(() -> rows(list) == 27);
	}
}
