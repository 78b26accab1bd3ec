/*
 * Drives the homework screens under Robolectric against the stub school server that ServerRule
 * provides. Each test starts from the identity that signIn writes into shared preferences. It may
 * add rows or replace routes on the server, then builds the activities and polls with
 * ServerRule.idleUntil until the asynchronously loaded lists match. The list helpers find the page
 * view inside a container's first child and unwrap the HeaderViewListAdapter to read HomeWorkInfo
 * titles. They also render single rows through the data adapter. Attachment downloads are checked
 * by running the DownloadWorkDialog that a screen started for a result, then handing its result
 * code back to that screen.
 */
package com.android.hht.superparent;

import static com.android.hht.superparent.ServerRule.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.hht.superparent.dialog.DownloadWorkDialog;
import com.android.hht.superparent.entity.HomeWorkInfo;
import com.android.hht.superparent.fragment.HomeWorkNewFragment;
import com.android.hht.superparent.util.Session;
import com.android.hht.superparent.util.SuperConstants;
import com.android.hht.superproject.PictureShowActivity;
import com.android.hht.superproject.g.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.xwalk.core.XWalkView;

import stubs.server.SchoolServer;
import stubs.server.State;

/** Homework: the tab and list screens, the detail with attachments, results, video homework. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

	/**
	 * A fresh stub server for each test; the insert helper and the route overrides below change
	 * only this test's server.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The application context, whose shared preferences are the same ones the screens under test
	 * read.
	 */
	final Context ctx = RuntimeEnvironment.getApplication();

	/** Parent 张伟 (1001) with 张小明 (2001, class 101) chosen; an empty work folder. */
	@Before
	public void signIn() {
		// commit() writes synchronously, so the values are in place before any activity is built
		// in the test.
		ctx.getSharedPreferences("UserInfo", 0).edit().putString("user_id", "1001").commit();
		ctx.getSharedPreferences("child_info", 0).edit().putString("child_id", "2001").putString("child_class_id", "101")
				.putString("child_realname", "张小明").commit();
		// The refresh flag is cleared because videoHomeworkFromTheTabRefreshesTheListWhenDone
		// expects it to be null after its refresh, and a value left by another test would blur
		// that check.
		Session.getSession().remove("isRefreshHomeWorkList");
		// The work folder is emptied so the file checks in the download tests only see files that
		// this test fetched.
		delete(new File(SuperConstants.WORK_DATA_PATH));
		// a loading dialog an earlier test left showing belongs to a torn-down window: forget it
		ReflectionHelpers.setStaticField(CommonUtils.class, "sLoading", null);
	}

	// ---- helpers ----

	private static void delete(File f) {
		// listFiles returns null for a plain file or a missing path, and the loop condition covers
		// both cases. Recursion therefore stops at leaves, and deleting a folder that does not
		// exist does nothing.
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		// The entry itself is deleted only after its children, because a directory that is not
		// empty cannot be removed; the boolean result is ignored.
		f.delete();
	}

	/**
	 * The JSON is written with unquoted keys and single quotes, which org.json parses leniently.
	 * Checked exceptions from parsing or inserting are rethrown unchecked because the lambda may
	 * not throw them.
	 */
	private void insert(String table, String json) {
		server.read(s -> {
			try {
				return s.insert(table, new JSONObject(json));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** An ordinary homework of class 101, 语文, set ageDays ago. */
	private void work(String id, String title, int ageDays) {
		// Times are in seconds. The long literal makes the product long, so large ageDays values
		// cannot overflow int. For example, ageDays 12 gives t = now - 1036800, and the work
		// expires 86400 seconds after t.
		long t = State.now() - ageDays * 86400L;
		// The wkc_id is built from the id: work "9001" gets "w9001".
		insert("homework", "{work_id:'" + id + "',wkc_id:'w" + id + "',class_id:'101',author:'3001',subject_id:'1',title:'" + title
				+ "',desc:'',type:'1',qnum:'1',needmark:'0',create:'" + t + "',date:'" + t + "',expire:'" + (t + 86400) + "',files:[]}");
	}

	/**
	 * setup() takes the activity through create, start and resume, so its views exist when this
	 * returns.
	 */
	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Extras come as key/value pairs, and the keys sit at even indexes. An odd count makes
	 * extras[i + 1] throw ArrayIndexOutOfBoundsException.
	 */
	private static Intent intent(Class<?> cls, String... extras) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), cls);
		for (int i = 0; i < extras.length; i += 2) {
			it.putExtra(extras[i], extras[i + 1]);
		}
		return it;
	}

	/**
	 * Clicking the tab button makes SuperActivity attach the homework fragment, which is then
	 * looked up by type. An AssertionError is thrown if no such fragment is attached.
	 */
	private static HomeWorkNewFragment tab(SuperActivity a) {
		a.findViewById(R.id.tv_publishactivity).performClick();
		for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
			if (f instanceof HomeWorkNewFragment) {
				return (HomeWorkNewFragment) f;
			}
		}
		throw new AssertionError("no homework tab");
	}

	/** The list shown in a container (the current tab's list view). */
	private static ListView list(View root, int container) {
		// The container's first child is taken as the current page. Switching between to-do and
		// done replaces that child, so callers must look the list up again after a switch.
		return ((ViewGroup) root.findViewById(container)).getChildAt(0).findViewById(R.id.work_list);
	}

	private static Adapter data(ListView lv) {
		// Returns null until the screen sets an adapter. After that the list carries header or
		// footer views, so the wrapped adapter is unwrapped to reach the data rows only.
		return lv.getAdapter() == null ? null : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<String>();
		// data(lv) is evaluated again on every pass. While no adapter is set the result is an
		// empty list rather than an exception, so awaitTitles simply keeps polling.
		for (int i = 0; data(lv) != null && i < data(lv).getCount(); i++) {
			out.add(((HomeWorkInfo) data(lv).getItem(i)).work_title);
		}
		return out;
	}

	private static void awaitTitles(ListView lv, String... titles) {
		// Count and order must both match exactly; a list with an extra row does not satisfy the
		// wait.
		ServerRule.idleUntil(() -> titles(lv).equals(Arrays.asList(titles)));
	}

	/** Waits for the list shown in the container (looked up again each time) to hold the titles. */
	private static void awaitTitles(View root, int container, String... titles) {
		ServerRule.idleUntil(() -> titles(list(root, container)).equals(Arrays.asList(titles)));
	}

	private static View row(ListView lv, String title) {
		// Renders a fresh row at the title's position. With duplicate titles the first one wins,
		// and an unknown title passes index -1 to getView.
		return data(lv).getView(titles(lv).indexOf(title), null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static View footer(ListView lv) {
		// Uses the wrapping adapter, not the data adapter, because its last position is the
		// load-more footer that the data adapter does not count.
		return lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.lib_load_more_layout);
	}

	private static PopupWindow popup() {
		// The most recently created popup window in the whole app, whichever screen created it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static ListView popupList(int id) {
		// Also waits for the popup's list to get an adapter, because the subject and child lists
		// fill in only after their server answers.
		ServerRule.idleUntil(() -> popup() != null && popup().isShowing()
				&& ((ListView) popup().getContentView().findViewById(id)).getAdapter() != null);
		return (ListView) popup().getContentView().findViewById(id);
	}

	/** Picks a subject in the filter pop-up. */
	private static void pickSubject(int listId, String name) {
		ListView sl = popupList(listId);
		// Rows are rendered as TextViews and compared by their text. A name that is absent fails
		// with an AssertionError that carries the name.
		for (int i = 0; i < sl.getAdapter().getCount(); i++) {
			View v = sl.getAdapter().getView(i, null, sl);
			if (name.equals(((TextView) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError(name);
	}

	// ---- the homework tab ----

	@Test
	public void tabListsTheChildsToDoAndDoneHomework() {
		SuperActivity a = Robolectric.buildActivity(SuperActivity.class).setup().get();
		HomeWorkNewFragment f = tab(a);
		ListView todo = list(f.getView(), R.id.fl_content);
		// The to-do list is the tab's default page and holds three works in this order.
		awaitTitles(todo, "口算练习第3页", "乐乐课堂：认识钟表", "背诵古诗《静夜思》");
		assertEquals(View.VISIBLE, row(todo, "口算练习第3页").findViewById(R.id.hw_item_urge).getVisibility());
		assertEquals(View.GONE, row(todo, "背诵古诗《静夜思》").findViewById(R.id.hw_item_urge).getVisibility());
		assertEquals("未提交", text(row(todo, "背诵古诗《静夜思》"), R.id.hw_item_status));

		// After switching to the completed page, the list is looked up again because the page view
		// was replaced.
		f.getView().findViewById(R.id.completed).performClick();
		ListView done = list(f.getView(), R.id.fl_content);
		awaitTitles(done, "识字卡片");
		assertEquals("已点评", text(row(done, "识字卡片"), R.id.hw_item_status));
	}

	@Test
	public void tabSubjectFilterRebuildsBothLists() {
		SuperActivity a = Robolectric.buildActivity(SuperActivity.class).setup().get();
		HomeWorkNewFragment f = tab(a);
		awaitTitles(f.getView(), R.id.fl_content, "口算练习第3页", "乐乐课堂：认识钟表", "背诵古诗《静夜思》");

		f.getView().findViewById(R.id.rl_subject).performClick();
		ListView sl = popupList(R.id.lv_notice_class);
		assertEquals(3, sl.getAdapter().getCount()); // 全部, 数学, 语文
		// Before any pick, the first entry is the selected one.
		assertTrue(((com.android.hht.superproject.c.Subject) sl.getAdapter().getItem(0)).selected);
		pickSubject(R.id.lv_notice_class, "数学");
		// The popup closes as part of the click itself, with no waiting.
		assertFalse(popup().isShowing());
		assertEquals("数学", text(f.getView(), R.id.tv_title_subject));
		// With the 数学 filter, the reciting work drops out of the to-do list.
		awaitTitles(f.getView(), R.id.fl_content, "口算练习第3页", "乐乐课堂：认识钟表");

		f.getView().findViewById(R.id.completed).performClick();
		// The done page is read once; when nothing matches the filter it shows its noList text
		// instead of rows.
		View doneView = ((ViewGroup) f.getView().findViewById(R.id.fl_content)).getChildAt(0);
		ServerRule.idleUntil(() -> doneView.findViewById(R.id.noList).getVisibility() == View.VISIBLE);
		assertEquals("暂无已完成的作业", text(doneView, R.id.noList));
	}

	@Test
	public void tabChildPickerClosesWithoutTheFilterAndSwitchesChild() {
		SuperActivity a = Robolectric.buildActivity(SuperActivity.class).setup().get();
		HomeWorkNewFragment f = tab(a);
		awaitTitles(f.getView(), R.id.fl_content, "口算练习第3页", "乐乐课堂：认识钟表", "背诵古诗《静夜思》");

		f.getView().findViewById(R.id.silde).performClick();
		ListView children = popupList(R.id.lv_child_header);
		// The picker is kept so it can still be checked after later code creates other popups.
		PopupWindow picker = popup();
		assertEquals(2, children.getAdapter().getCount());
		picker.getContentView().findViewById(R.id.iv_close).performClick();
		assertFalse(picker.isShowing());
		// closing starts no subject fetch (no loading dialog) and shows no filter
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading == null || !loading.isShowing());
		ServerRule.idleUntil(() -> true);
		// moreWindow is private to the fragment, so it is read by reflection.
		assertFalse(((PopupWindow) ReflectionHelpers.getField(f, "moreWindow")).isShowing());

		f.getView().findViewById(R.id.silde).performClick();
		ListView again = popupList(R.id.lv_child_header);
		ServerRule.idleUntil(() -> again.getAdapter().getCount() == 2);
		// The second child's name area is clicked. This stores child 2002 and reloads the list
		// with that child's work.
		again.getAdapter().getView(1, null, again).findViewById(R.id.boss_name_re).performClick();
		assertEquals("2002", ctx.getSharedPreferences("child_info", 0).getString("child_id", null));
		awaitTitles(f.getView(), R.id.fl_content, "英语单词听写");
		assertFalse(popup().isShowing());
	}

	@Test
	public void tabChildPickerEndsItsLoadingOnAMalformedChildList() {
		SuperActivity a = Robolectric.buildActivity(SuperActivity.class).setup().get();
		HomeWorkNewFragment f = tab(a);
		awaitTitles(f.getView(), R.id.fl_content, "口算练习第3页", "乐乐课堂：认识钟表", "背诵古诗《静夜思》");
		// a child entry without its nfckey and the rest
		server.server().route("GET", "api/group/Children", r -> SchoolServer.ok("获取成功", new JSONArray("[{uid:'2001',realname:'张小明'}]")));
		f.getView().findViewById(R.id.silde).performClick();
		// The picker button is enabled again only when the request has ended, so it serves as the
		// end signal for the failed load.
		ServerRule.idleUntil(() -> f.getView().findViewById(R.id.silde).isEnabled());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tabLeftBeforeTheSubjectsArriveOpensNoFilter() {
		SuperActivity a = Robolectric.buildActivity(SuperActivity.class).setup().get();
		HomeWorkNewFragment f = tab(a);
		awaitTitles(f.getView(), R.id.fl_content, "口算练习第3页", "乐乐课堂：认识钟表", "背诵古诗《静夜思》");
		// The subject fetch starts, and the screen is left before it is answered.
		f.getView().findViewById(R.id.rl_subject).performClick();
		a.onBackPressed();
		assertTrue(a.isFinishing());
		// Waits for the loading dialog reference to be reset. The pop-up is then checked so it
		// does not open after the screen is gone.
		ServerRule.idleUntil(() -> ReflectionHelpers.getStaticField(CommonUtils.class, "sLoading") == null);
		assertFalse(((PopupWindow) ReflectionHelpers.getField(f, "moreWindow")).isShowing());
	}

	@Test
	public void videoHomeworkFromTheTabRefreshesTheListWhenDone() throws Exception {
		// The controller is kept so the main screen can be paused and resumed once the video
		// screen returns.
		ActivityController<SuperActivity> c = Robolectric.buildActivity(SuperActivity.class).setup();
		HomeWorkNewFragment f = tab(c.get());
		ListView todo = list(f.getView(), R.id.fl_content);
		awaitTitles(todo, "口算练习第3页", "乐乐课堂：认识钟表", "背诵古诗《静夜思》");
		row(todo, "乐乐课堂：认识钟表").performClick();
		// Robolectric records started activities without launching them, so the video screen is
		// built from this intent by hand.
		Intent opened = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(VideoHomeWorkActivity.class.getName(), opened.getComponent().getClassName());

		VideoHomeWorkActivity v = start(VideoHomeWorkActivity.class, opened);
		XWalkView web = v.findViewById(R.id.xwalkview);
		// The page URL carries the wkc id 505 and the child id 2001.
		assertEquals("file:///android_asset/index.html#/exam/dovwork/505/2001", shadowOf(web).getLastLoadedUrl());
		// Fails with an IOException if the page asset is not packaged.
		ctx.getAssets().open("index.html").close();
		VideoHomeWorkActivity.JsCallbakInterface js = (VideoHomeWorkActivity.JsCallbakInterface) shadowOf(web)
				.getJavascriptInterface("NativeInterface");
		assertEquals("2001", js.getchildinfo());
		assertEquals("505", js.getwkcid());
		// Back is passed to the page as a script call that closes a picture view, and the screen
		// stays open.
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("javascript:closePicView()", shadowOf(web).getLastLoadedUrl());
		assertFalse(v.isFinishing());

		// The new work is inserted before jumpWlist, so the refreshed list must include it; at age
		// 0 it is listed first.
		work("9001", "新布置的作业", 0);
		js.jumpWlist();
		assertTrue(v.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(v).getResultCode());
		// The pause and resume give the tab its chance to reload; the reload consumes the refresh
		// flag, which the last assertion checks is gone.
		c.pause().resume();
		awaitTitles(f.getView(), R.id.fl_content, "新布置的作业", "口算练习第3页", "乐乐课堂：认识钟表", "背诵古诗《静夜思》");
		assertNull(Session.getSession().get("isRefreshHomeWorkList"));
	}

	// ---- list screens ----

	@Test
	public void listScreenPagesWithLoadMoreAndRefresh() {
		// Adds 22 works with ids 9001 to 9022 and titles 练习1 to 练习22, aged 11 to 32 days. Together
		// with the three seeded works that makes 25. For example, k = 7 gives id "9007", aged 17
		// days.
		for (int k = 1; k <= 22; k++) {
			work("90" + (k < 10 ? "0" : "") + k, "练习" + k, 10 + k);
		}
		HomeWorkNewListActivity a = start(HomeWorkNewListActivity.class, intent(HomeWorkNewListActivity.class, "classId", "101"));
		ListView lv = list(a.getWindow().getDecorView(), R.id.hoeeworklist_fl_container);
		// The first page holds 20 rows, leaving 5 for the next page.
		ServerRule.idleUntil(() -> titles(lv).size() == 20);
		assertEquals(View.VISIBLE, footer(lv).getVisibility());

		footer(lv).performClick();
		// The footer click appends the last 5 rows. 练习22, the oldest at 32 days, is expected in
		// the last place, and the footer hides because nothing is left to load.
		ServerRule.idleUntil(() -> titles(lv).size() == 25);
		assertEquals("练习22", titles(lv).get(24));
		assertEquals(View.GONE, footer(lv).getVisibility());

		work("9100", "刚布置的作业", 0);
		// A pull refresh starts again from the first page: 20 rows with the new work on top, and
		// the footer shows again.
		pull(lv);
		ServerRule.idleUntil(() -> titles(lv).size() == 20 && "刚布置的作业".equals(titles(lv).get(0)));
		assertEquals(View.VISIBLE, footer(lv).getVisibility());
	}

	@Test
	public void listScreenFiltersBySubjectAndBackToAll() {
		HomeWorkNewListActivity a = start(HomeWorkNewListActivity.class, intent(HomeWorkNewListActivity.class, "classId", "101"));
		View root = a.getWindow().getDecorView();
		awaitTitles(root, R.id.hoeeworklist_fl_container, "口算练习第3页", "乐乐课堂：认识钟表", "背诵古诗《静夜思》");
		// On this screen the subject filter list has the id lv_filter.
		a.findViewById(R.id.message_rl_subject).performClick();
		pickSubject(R.id.lv_filter, "语文");
		assertEquals("语文", text(root, R.id.message_tv_subject));
		// With the 语文 filter, only the reciting work remains in the to-do list.
		awaitTitles(root, R.id.hoeeworklist_fl_container, "背诵古诗《静夜思》");

		a.findViewById(R.id.message_rl_subject).performClick();
		pickSubject(R.id.lv_filter, "全部");
		awaitTitles(root, R.id.hoeeworklist_fl_container, "口算练习第3页", "乐乐课堂：认识钟表", "背诵古诗《静夜思》");
	}

	@Test
	public void listScreenLeftBeforeTheSubjectsArriveOpensNoFilter() {
		HomeWorkNewListActivity a = start(HomeWorkNewListActivity.class, intent(HomeWorkNewListActivity.class, "classId", "101"));
		awaitTitles(a.getWindow().getDecorView(), R.id.hoeeworklist_fl_container, "口算练习第3页", "乐乐课堂：认识钟表", "背诵古诗《静夜思》");
		a.findViewById(R.id.message_rl_subject).performClick();
		// The screen's own back button is used here, instead of onBackPressed as in the tab test.
		a.findViewById(R.id.message_bt_back).performClick();
		assertTrue(a.isFinishing());
		ServerRule.idleUntil(() -> ReflectionHelpers.getStaticField(CommonUtils.class, "sLoading") == null);
		assertFalse(a.moreWindow.isShowing());
	}

	@Test
	public void oldListScreenShowsTodayAndHistoryWithCounts() {
		HomeWorkListActivity a = start(HomeWorkListActivity.class, intent(HomeWorkListActivity.class, "classId", "101"));
		ViewGroup box = a.findViewById(R.id.fl_container);
		ListView today = box.getChildAt(0).findViewById(R.id.home_works_listview);
		awaitTitles(today, "口算练习第3页", "乐乐课堂：认识钟表", "背诵古诗《静夜思》");
		// The header reads finished over total for the day: "1/4".
		assertEquals("1/4", text(box, R.id.home_work_finish_num));
		// Only the first 12 characters are compared, which covers the teacher and the class; the
		// rest of the info text is ignored.
		assertEquals("陈老师  一年级(1)班", text(row(today, "背诵古诗《静夜思》"), R.id.hw_item_info).substring(0, 12));

		// The history tab replaces the list view, so the list is looked up again.
		a.findViewById(R.id.rb_history).performClick();
		awaitTitles((ListView) box.getChildAt(0).findViewById(R.id.home_works_listview), "识字卡片");
	}

	/** A work that comes with no files array is listed, and so are the works after it. */
	@Test
	public void listsKeepAWorkThatHasNoFilesArray() {
		// The first work in this answer has no files key at all, while the second has an empty
		// array.
		server.server().route("GET", "api/hworknew/listhworksbycondi", r -> SchoolServer.ok("获取成功",
				new JSONArray("[{work_id:'1',work_title:'口头作业',work_qnum:'1'},{work_id:'2',work_title:'看图写话',work_qnum:'1',files:[]}]")));
		HomeWorkNewListActivity l = start(HomeWorkNewListActivity.class, intent(HomeWorkNewListActivity.class, "classId", "101"));
		awaitTitles(l.getWindow().getDecorView(), R.id.hoeeworklist_fl_container, "口头作业", "看图写话");

		// The older endpoint answers with an object holding finish, total and works, rather than a
		// bare array.
		server.server().route("GET", "api/hwork/myworks", r -> SchoolServer.ok("获取成功", new JSONObject(
				"{finish:'0',total:'2',works:[{work_id:'1',work_title:'口头作业'},{work_id:'2',work_title:'看图写话',files:[]}]}")));
		HomeWorkListActivity a = start(HomeWorkListActivity.class, intent(HomeWorkListActivity.class, "classId", "101"));
		ViewGroup box = a.findViewById(R.id.fl_container);
		awaitTitles((ListView) box.getChildAt(0).findViewById(R.id.home_works_listview), "口头作业", "看图写话");
	}

	// ---- detail and results ----

	/** Runs the download dialog a screen started for its result and hands the result back. */
	private static void download(Activity a, int requestCode) {
		// Defaults to a successful download.
		download(a, requestCode, Activity.RESULT_OK);
	}

	private static void download(Activity a, int requestCode, int resultCode) {
		// the latest start comes first; the screen's own plain start (request -1) stays below it
		ServerRule.idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null
				&& shadowOf(a).peekNextStartedActivityForResult().requestCode == requestCode);
		// get removes the entry it returns. The next call therefore waits for a new start rather
		// than seeing this one again.
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(DownloadWorkDialog.class.getName(), r.intent.getComponent().getClassName());
		// The dialog runs as a real activity, and the test waits until it finishes itself.
		DownloadWorkDialog d = start(DownloadWorkDialog.class, r.intent);
		ServerRule.idleUntil(d::isFinishing);
		assertEquals(resultCode, shadowOf(d).getResultCode());
		// The result is delivered to the screen as onActivityResult would deliver it.
		shadowOf(a).receiveResult(r.intent, resultCode, null);
	}

	@Test
	public void detailDownloadsAttachmentsAndShowsTheChildsImagesAndVoice() {
		// This reply holds an image and a voice clip. Local names join the path and the file's
		// base name: "re9201" + "601.png" gives "re9201601.png", and the clip becomes
		// "re9201jingyesi.mp3".
		insert("replies", "{re_id:'9201',work_id:'401',wkc_id:'501',student:'2001',author:'1001',desc:'',dateline:'"
				+ State.now() + "',comment:'',files:[{path:'re9201',url:'files/reply/601.png',length:0},"
				+ "{path:'re9201',url:'files/homework/jingyesi.mp3',length:8}]}");
		HomeWorkNewListActivity l = start(HomeWorkNewListActivity.class, intent(HomeWorkNewListActivity.class, "classId", "101"));
		l.findViewById(R.id.hoeeworklist_radioB02).performClick();
		ListView done = list(l.getWindow().getDecorView(), R.id.hoeeworklist_fl_container);
		awaitTitles(done, "背诵古诗《静夜思》", "识字卡片");
		row(done, "背诵古诗《静夜思》").performClick();
		HomeWorkAnswerActivity a = start(HomeWorkAnswerActivity.class, shadowOf(l).getNextStartedActivity());
		View detail = a.findViewById(R.id.fl_container);
		assertEquals("背诵并录音上传", text(detail, R.id.hw_detail_desc));

		download(a, SuperConstants.CALL_WORK_DOWNLOAD);
		// The teacher's image is stored the same way: "hw401" + "jingyesi.png".
		assertTrue(new File(SuperConstants.WORK_DATA_PATH + "hw401jingyesi.png").isFile());
		ViewGroup teacher = detail.findViewById(R.id.hw_detail_files);
		assertEquals(2, teacher.getChildCount());
		assertEquals("12\"", text(teacher.getChildAt(1), R.id.tv_time));

		download(a, SuperConstants.CALL_WORK_DOWNLOAD_SUBMIT);
		ViewGroup child = a.findViewById(R.id.ll_files);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_submit).getVisibility());
		assertEquals(2, child.getChildCount());
		assertEquals("re9201601.png", text(child.getChildAt(0), R.id.tv_file_name));
		assertEquals("8\"", text(child.getChildAt(1), R.id.tv_time));
		// the detail's download comes back once more: the reply is read again, its rows not doubled
		a.onActivityResult(SuperConstants.CALL_WORK_DOWNLOAD, Activity.RESULT_OK, null);
		download(a, SuperConstants.CALL_WORK_DOWNLOAD_SUBMIT);
		assertEquals(2, child.getChildCount());

		String voice = SuperConstants.WORK_DATA_PATH + "re9201jingyesi.mp3";
		// Registers an 8000 ms clip for the stored voice path so the shadow media player can
		// prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(8000, 0));
		child.getChildAt(1).performClick();
		assertTrue(a.mIsVoicePalying);
		child.getChildAt(0).performClick();
		Intent show = shadowOf(a).getNextStartedActivity();
		assertEquals(PictureShowActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(Arrays.asList(SuperConstants.WORK_DATA_PATH + "re9201601.png"), show.getStringArrayListExtra("pic_path_list"));
		// Leaving the screen stops the voice and finishes the screen.
		a.findViewById(R.id.btn_left).performClick();
		assertFalse(a.mIsVoicePalying);
		assertTrue(a.isFinishing());
	}

	@Test
	public void detailWithAnAttachmentMissingOnTheServerListsTheOthers() {
		long t = State.now();
		// The second attachment, gone.png, is not on the server, so its download fails.
		insert("homework", "{work_id:'9401',wkc_id:'9501',class_id:'101',author:'3001',subject_id:'1',title:'看图写话',desc:'',"
				+ "type:'1',qnum:'1',needmark:'0',create:'" + t + "',date:'" + t + "',expire:'" + (t + 86400) + "',files:["
				+ "{path:'hw9401',url:'files/homework/jingyesi.png',length:0},{path:'hw9401',url:'files/homework/gone.png',length:0}]}");
		HomeWorkNewListActivity l = start(HomeWorkNewListActivity.class, intent(HomeWorkNewListActivity.class, "classId", "101"));
		ListView todo = list(l.getWindow().getDecorView(), R.id.hoeeworklist_fl_container);
		ServerRule.idleUntil(() -> titles(todo).contains("看图写话"));
		row(todo, "看图写话").performClick();
		HomeWorkAnswerActivity a = start(HomeWorkAnswerActivity.class, shadowOf(l).getNextStartedActivity());

		// The failed download answers RESULT_CANCELED. Only the image that arrived is listed, and
		// no partial .tmp file is left behind.
		download(a, SuperConstants.CALL_WORK_DOWNLOAD, Activity.RESULT_CANCELED);
		assertEquals("附件下载失败", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(SuperConstants.WORK_DATA_PATH + "hw9401gone.png").exists());
		assertFalse(new File(SuperConstants.WORK_DATA_PATH + "hw9401gone.png.tmp").exists());
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.hw_detail_files)).getChildCount());
	}

	@Test
	public void doneExerciseOpensItsResult() {
		insert("replies", "{re_id:'9301',work_id:'405',wkc_id:'505',student:'2001',author:'1001',desc:'',dateline:'"
				+ State.now() + "',comment:'',files:[]}");
		// This result row feeds the result screen: percent 85 shows as "85%", and video 0 shows as
		// not watched.
		insert("lele", "{uid:'2001',wkc_id:'505',percent:85,compdesc:'全部掌握',desc:'优秀',video:0}");
		HomeWorkNewListActivity l = start(HomeWorkNewListActivity.class, intent(HomeWorkNewListActivity.class, "classId", "101"));
		l.findViewById(R.id.hoeeworklist_radioB02).performClick();
		ListView done = list(l.getWindow().getDecorView(), R.id.hoeeworklist_fl_container);
		awaitTitles(done, "乐乐课堂：认识钟表", "识字卡片");
		row(done, "乐乐课堂：认识钟表").performClick();
		Intent opened = shadowOf(l).getNextStartedActivity();
		assertEquals(HomeWorkPreviewReviewAnswerActivity.class.getName(), opened.getComponent().getClassName());

		HomeWorkPreviewReviewAnswerActivity p = start(HomeWorkPreviewReviewAnswerActivity.class, opened);
		ServerRule.idleUntil(() -> "85%".equals(text(p.getWindow().getDecorView(), R.id.tvWorkCorrectRate)));
		View root = p.getWindow().getDecorView();
		assertEquals("未观看", text(root, R.id.tvWorkVedioProgress));
		assertEquals("全部掌握", text(root, R.id.tvWorkKnowledgeMastery));
		assertEquals("优秀", text(root, R.id.tvWorkPerformance));
		// The achievement image is drawn as a background, which must be set.
		assertNotNull(p.findViewById(R.id.ivAchievement).getBackground());
	}

	@Test
	public void checkHomeworkPageOpensAndGoesBack() {
		CheckHomeWorkActivity a = start(CheckHomeWorkActivity.class, intent(CheckHomeWorkActivity.class));
		assertEquals("检查作业", text(a.getWindow().getDecorView(), R.id.tv_title));
		a.findViewById(R.id.bt_back).performClick();
		assertTrue(a.isFinishing());
	}

	// ---- video ----

	@Test
	public void videoPlaysAndReturnsToItsWorkOrAnalysis() throws Exception {
		VideoHomeWorkActivity v = start(VideoHomeWorkActivity.class,
				intent(VideoHomeWorkActivity.class, "childuid", "2001", "wkc_id", "505"));
		XWalkView web = v.findViewById(R.id.xwalkview);
		// The clip is served by the stub server, so its URL starts with the server's base URL.
		String mp4 = server.url() + "files/homework/clock.mp4";
		((VideoHomeWorkActivity.JsCallbakInterface) shadowOf(web).getJavascriptInterface("NativeInterface")).playvedio(mp4, "v1");
		// playvedio finishes the video page and starts the player with workoranalysis "0".
		assertTrue(v.isFinishing());
		Intent play = shadowOf(v).getNextStartedActivity();
		assertEquals("0", play.getStringExtra("workoranalysis"));

		ActivityController<PlayVedioActivity> p = Robolectric.buildActivity(PlayVedioActivity.class, play).setup();
		// The mp4 URL is URI-encoded into the query, followed by the video id and the wkc id.
		assertEquals("file:///android_asset/videoContainer.html?mp4url=" + Uri.encode(mp4) + "&videoid=v1&wkcid=505",
				shadowOf((XWalkView) p.get().findViewById(R.id.activity_crosswalk)).getLastLoadedUrl());
		ctx.getAssets().open("videoContainer.html").close();
		// turning the device builds the player again and opens no list
		p.recreate();
		assertNull(shadowOf(p.get()).getNextStartedActivity());
		// The player is finished and then torn down. With workoranalysis "0", leaving it starts
		// the video work page for wkc 505.
		p.get().finish();
		p.pause().stop().destroy();
		Intent back = shadowOf(p.get()).getNextStartedActivity();
		assertEquals(VideoHomeWorkActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("505", back.getStringExtra("wkc_id"));

		// The same intent with "1" makes the player return to the analysis page instead.
		play.putExtra("workoranalysis", "1");
		p = Robolectric.buildActivity(PlayVedioActivity.class, play).setup();
		p.get().finish();
		p.pause().stop().destroy();
		Intent analysis = shadowOf(p.get()).getNextStartedActivity();
		assertEquals(VworkanalysisActivity.class.getName(), analysis.getComponent().getClassName());
		VworkanalysisActivity an = start(VworkanalysisActivity.class, analysis);
		XWalkView aw = an.findViewById(R.id.xwalkview);
		assertEquals("file:///android_asset/index.html#/exam/vworkanalysis/505/2001", shadowOf(aw).getLastLoadedUrl());
		((VworkanalysisActivity.JsCallbakInterface) shadowOf(aw).getJavascriptInterface("NativeInterface")).playvedio(mp4, "v1");
		// The analysis page's own playvedio passes "1", so its player returns to analysis.
		assertEquals("1", shadowOf(an).getNextStartedActivity().getStringExtra("workoranalysis"));
	}
}
