/*
 * Runs the class-life screens (notices, votes, parent-child activities, attendance, leave requests
 * and class-circle posts) under Robolectric against the stub school server of ServerRule. Before
 * each test, parent 1001 is signed in and child 2001 of class 101 is chosen through the
 * preferences. Each test then builds a screen, waits with idleUntil for its asynchronous pages,
 * and drives rows, footers and dialogs. Extra rows go into the server state before the screen
 * starts, with timestamps set so their order in the lists is known. The helpers unwrap header and
 * footer adapters, count data rows, press the load-more footer, swap the active network and read
 * text from views.
 */
package com.android.hht.superparent;

import static com.android.hht.superparent.ServerRule.pull;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hht.superparent.dialog.UploadDialog;
import com.android.hht.superparent.entity.ClassNoticeInfo;
import com.android.hht.superparent.entity.ClassVoteEntity;
import com.android.hht.superparent.entity.ExeriseInfo;
import com.android.hht.superparent.entity.LeaveInfo;
import com.android.hht.superproject.PictureSelectActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import javax.imageio.ImageIO;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.SchoolServer;
import stubs.server.State;

/** Class life: notices, votes, activities, attendance, leave requests, class-circle posts. */
@RunWith(RobolectricTestRunner.class)
public class ClassLifeTest {

	/**
	 * A stub server managed by the rule; tests read and change its state through read, and can
	 * replace a route with server().route.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/** Parent 张伟 (1001) with child 张小明 (2001) of class 101 chosen. */
	@Before
	public void signIn() {
		// Fills UserInfo and child_info through plain SharedPreferences in mode 0 (private); the
		// class name stored here is the one the notice detail shows.
		Context ctx = RuntimeEnvironment.getApplication();
		ctx.getSharedPreferences("UserInfo", 0).edit().putString("user_id", "1001").commit();
		ctx.getSharedPreferences("child_info", 0).edit().putString("child_id", "2001").putString("child_class_id", "101")
				.putString("child_class_name", "一年级(1)班").putString("child_realname", "张小明").commit();
	}

	// ---- helpers ----

	private void insert(String table, String json) {
		// Turns the checked exceptions of JSON parsing and insert into a RuntimeException, so the
		// lambda may throw them.
		server.read(s -> {
			try {
				return s.insert(table, new JSONObject(json));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** The data adapter behind a list with header and footer rows. */
	private static Adapter data(ListView lv) {
		// A list with header or footer views wraps its adapter in HeaderViewListAdapter; returning
		// the inner one makes position 0 the first data row.
		return lv.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
	}

	/** Rows of data shown, 0 before the first page sets the adapter. */
	private static int count(ListView lv) {
		// Gives 0 while no adapter is set, so idleUntil can poll it before the first page arrives.
		return lv.getAdapter() == null ? 0 : data(lv).getCount();
	}

	/** Clicks the pull list's "load more" footer. */
	private static void loadMore(ListView lv) {
		// For the last position the wrapping adapter returns the footer view itself, so the click
		// inside it reaches the list's load-more handler.
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		footer.findViewById(R.id.lib_load_more_layout).performClick();
	}

	/**
	 * Sets the active network on the shadowed ConnectivityManager and returns the previous one so
	 * the caller can restore it; null means offline.
	 */
	private static NetworkInfo setNetwork(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo old = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(info);
		return old;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// ---- notices ----

	private JSONObject junction(String annId) {
		// Child 2001's row among the notice_junctions of the notice, or null when there is none.
		return server.read(s -> {
			for (JSONObject j : s.where("notice_junctions", "ann_id", annId)) {
				if ("2001".equals(j.optString("uid"))) {
					return j;
				}
			}
			return null;
		});
	}

	/**
	 * Position of a notice in the data adapter by title; throws AssertionError naming the title
	 * when absent, so a missing notice fails the test.
	 */
	private static int noticeIndex(ListView lv, String title) {
		for (int i = 0; i < data(lv).getCount(); i++) {
			if (title.equals(((ClassNoticeInfo) data(lv).getItem(i)).getCnTitle())) {
				return i;
			}
		}
		throw new AssertionError(title);
	}

	@Test
	public void noticeConfirmedFromListRow() {
		ClassNoticeActivity a = Robolectric.buildActivity(ClassNoticeActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.cnotice_lv);
		// The server holds two notices for class 101.
		ServerRule.idleUntil(() -> count(lv) == 2);
		// A row's confirm button is enabled only while the notice is unreplied.
		Button confirm = data(lv).getView(noticeIndex(lv, "家长会通知"), null, lv).findViewById(R.id.cnotice_item_makesure);
		assertTrue(confirm.isEnabled());
		confirm.performClick();

		// Confirming marks child 2001's junction replied, with parent 1001 as the one who
		// confirmed.
		ServerRule.idleUntil(() -> "1".equals(junction("701").optString("replied")));
		assertEquals("1001", junction("701").optString("parent_uid"));
		// the list reloads and shows the server's confirmed state
		ServerRule.idleUntil(() -> "1".equals(((ClassNoticeInfo) data(lv).getItem(noticeIndex(lv, "家长会通知"))).getIsReplied()));
		Button row = data(lv).getView(noticeIndex(lv, "家长会通知"), null, lv).findViewById(R.id.cnotice_item_makesure);
		assertFalse(row.isEnabled());
		assertEquals("已确认", row.getText().toString());
	}

	@Test
	public void noticeOpenedAndConfirmedInDetail() {
		ClassNoticeActivity a = Robolectric.buildActivity(ClassNoticeActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.cnotice_lv);
		ServerRule.idleUntil(() -> count(lv) == 2);
		int i = noticeIndex(lv, "家长会通知");
		// performItemClick positions count the list's header row, hence i + 1 for data index i.
		lv.performItemClick(null, i + 1, i + 1);
		Intent opened = shadowOf(a).getNextStartedActivityForResult().intent;

		ClassNoticeInfoActivity d = Robolectric.buildActivity(ClassNoticeInfoActivity.class, opened).setup().get();
		assertEquals("家长会通知", text(d, R.id.cnotice_title_tv));
		assertEquals("一年级(1)班", text(d, R.id.cnotice_class_name));
		// childID is set asynchronously, and the confirm is pressed only after that.
		ServerRule.idleUntil(() -> d.childID != null);
		Button confirm = d.findViewById(R.id.cnotice_makesure);
		confirm.performClick();
		ServerRule.idleUntil(() -> !confirm.isEnabled());
		assertEquals("1", junction("701").optString("replied"));
		// The detail sets RESULT_OK after confirming; handing that to the list disables the row's
		// button.
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());

		shadowOf(a).receiveResult(opened, Activity.RESULT_OK, shadowOf(d).getResultIntent());
		assertFalse(data(lv).getView(i, null, lv).findViewById(R.id.cnotice_item_makesure).isEnabled());
	}

	@Test
	public void noticeLoadMoreAfterReturnAsksForThePageAfter() {
		for (int k = 1; k <= 23; k++) {
			// Notice nk is 10 days old plus k seconds, so n1 is the newest of them and n23 the
			// oldest.
			insert("notices", "{ann_id:'n" + k + "',class_id:'101',author:'3001',title:'通知" + k + "',content:'内容',dateline:'"
					+ (State.now() - 10 * 86400 - k) + "',need_reply:'0'}");
		}
		ActivityController<ClassNoticeActivity> c = Robolectric.buildActivity(ClassNoticeActivity.class).setup();
		ListView lv = c.get().findViewById(R.id.cnotice_lv);
		ServerRule.idleUntil(() -> count(lv) == 20);
		// Pausing and resuming stands for the return from a notice; load more must still ask for
		// the page after the first.
		c.pause().resume(); // back from a notice
		loadMore(lv);
		ServerRule.idleUntil(() -> count(lv) > 20);
		// 23 added plus the 2 on the server make 25: a first page of 20, then the other 5, with
		// 通知23 last as the oldest.
		assertEquals(25, data(lv).getCount());
		assertEquals("通知23", ((ClassNoticeInfo) data(lv).getItem(24)).getCnTitle());
	}

	// ---- votes ----

	private static int voteIndex(ListView lv, String title) {
		for (int i = 0; i < data(lv).getCount(); i++) {
			if (title.equals(((ClassVoteEntity) data(lv).getItem(i)).getVoteTitle())) {
				return i;
			}
		}
		throw new AssertionError(title);
	}

	private JSONObject ballot(String voteId) {
		return server.read(s -> {
			// Parent 1001's ballot for the vote, or null when there is none.
			for (JSONObject b : s.where("ballots", "vote_id", voteId)) {
				if ("1001".equals(b.optString("uid"))) {
					return b;
				}
			}
			return null;
		});
	}

	/** Adds n open votes of class 101, older than the seed's two. */
	private void votes(int n) {
		for (int k = 1; k <= n; k++) {
			// Vote vk was added 20 days ago plus k seconds, is open until a day from now, allows
			// one choice and offers one answer.
			insert("votes", "{vote_id:'v" + k + "',class_id:'101',author:'3001',title:'投票" + k + "',content:'',addtime:'"
					+ (State.now() - 20 * 86400 - k) + "',begintime:'0',endtime:'" + (State.now() + 86400)
					+ "',maxselect:'1',options:[{aid:'a" + k + "',answer:'好'}]}");
		}
	}

	@Test
	public void voteUpToMaxselectThenListShowsResult() {
		CLassVoteActivity a = Robolectric.buildActivity(CLassVoteActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.technews_listview);
		ServerRule.idleUntil(() -> count(lv) == 2);
		int i = voteIndex(lv, "春游地点投票");
		Button go = data(lv).getView(i, null, lv).findViewById(R.id.item_classvote_vote_commite);
		assertEquals("去投票", go.getText().toString());
		go.performClick();
		Intent opened = shadowOf(a).getNextStartedActivityForResult().intent;
		// The list hands the vote's maximum number of choices to the detail as the string extra
		// Maxselect.
		assertEquals("1", opened.getStringExtra("Maxselect"));

		CLassVoteDetailsActivity d = Robolectric.buildActivity(CLassVoteDetailsActivity.class, opened).setup().get();
		ListView options = d.findViewById(R.id.classvote_details_options);
		ListView voters = d.findViewById(R.id.classvote_details_voters);
		// Voters arrive asynchronously; one voter is on record before this parent votes.
		ServerRule.idleUntil(() -> voters.getAdapter().getCount() == 1);
		// Positions 0 and 1 are the first two options; with Maxselect 1 the second pick is refused
		// with a toast and only the first stays chosen.
		options.performItemClick(null, 0, 0); // 植物园
		options.performItemClick(null, 1, 1); // 动物园: one too many
		assertEquals("最多只能选择1项", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.classvote_details_submit).performClick();

		ServerRule.idleUntil(() -> ballot("801") != null);
		// The ballot stores the chosen option in aids and child 2001 as the voter.
		assertEquals("8011", ballot("801").optString("aids"));
		assertEquals("2001", ballot("801").optString("voter_uid"));
		// After submitting, this parent joins the voters, the submit button hides and the detail's
		// result is RESULT_OK.
		ServerRule.idleUntil(() -> voters.getAdapter().getCount() == 2);
		assertEquals(View.GONE, d.findViewById(R.id.classvote_details_submit).getVisibility());
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());

		shadowOf(a).receiveResult(opened, Activity.RESULT_OK, null);
		// On RESULT_OK the list reloads and the row's button turns from voting to viewing the
		// result.
		ServerRule.idleUntil(() -> ((ClassVoteEntity) data(lv).getItem(voteIndex(lv, "春游地点投票"))).isVote());
		Button seen = data(lv).getView(voteIndex(lv, "春游地点投票"), null, lv).findViewById(R.id.item_classvote_vote_commite);
		assertEquals("查看结果", seen.getText().toString());
	}

	@Test
	public void endedVoteShowsResultsWithoutVoting() {
		CLassVoteActivity a = Robolectric.buildActivity(CLassVoteActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.technews_listview);
		ServerRule.idleUntil(() -> count(lv) == 2);
		int i = voteIndex(lv, "兴趣班意向");
		lv.performItemClick(null, i + 1, i + 1);
		CLassVoteDetailsActivity d = Robolectric.buildActivity(CLassVoteDetailsActivity.class,
				shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
		ListView voters = d.findViewById(R.id.classvote_details_voters);
		// The ended vote opens straight to its results: two voters, the submit button hidden and a
		// count label of 1票 on the first option.
		ServerRule.idleUntil(() -> voters.getAdapter().getCount() == 2);
		assertEquals(View.GONE, d.findViewById(R.id.classvote_details_submit).getVisibility());
		ListView options = d.findViewById(R.id.classvote_details_options);
		assertEquals("1票", text(options.getAdapter().getView(0, null, options), R.id.item_classvote_Details_countinfo));
	}

	@Test
	public void voteLoadMoreOfflineEndsAndLaterLoadsTheNextPage() {
		votes(20);
		CLassVoteActivity a = Robolectric.buildActivity(CLassVoteActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.technews_listview);
		ServerRule.idleUntil(() -> count(lv) == 20);

		// Offline, load more shows the network error toast; with the network restored, the next
		// load more brings the second page.
		NetworkInfo online = setNetwork(null);
		loadMore(lv);
		assertEquals(a.getString(R.string.http_error_network), ShadowToast.getTextOfLatestToast());
		setNetwork(online);
		loadMore(lv);
		ServerRule.idleUntil(() -> count(lv) > 20);
		// 20 added plus the 2 on the server give 22: a page of 20, then 2.
		assertEquals(22, data(lv).getCount());
	}

	@Test
	public void voteLoadMoreAfterDetailClosedAsksForThePageAfter() {
		votes(40);
		CLassVoteActivity a = Robolectric.buildActivity(CLassVoteActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.technews_listview);
		ServerRule.idleUntil(() -> count(lv) == 20);
		loadMore(lv);
		ServerRule.idleUntil(() -> count(lv) == 40);
		// Opening a vote and coming back with RESULT_CANCELED must not reset paging; the next load
		// more asks for the third page.
		lv.performItemClick(null, 1, 1);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		loadMore(lv);
		ServerRule.idleUntil(() -> count(lv) > 40);
		// 40 added plus the 2 on the server give 42 across three pages of 20.
		assertEquals(42, count(lv));
	}

	@Test
	public void voteLoadMoreFailureKeepsTheRowsAndLaterLoadsTheNextPage() {
		votes(20);
		CLassVoteActivity a = Robolectric.buildActivity(CLassVoteActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.technews_listview);
		ServerRule.idleUntil(() -> count(lv) == 20);
		// Points the superparent.api.url property at a closed local port so the load-more request
		// fails, and restores the saved value in finally.
		String api = System.getProperty("superparent.api.url");
		System.setProperty("superparent.api.url", "http://127.0.0.1:1/"); // nothing listens there
		try {
			loadMore(lv);
			// The progress dialog closes once the request has failed.
			ServerRule.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			System.setProperty("superparent.api.url", api);
		}
		// After the failure the rows stay shown and the empty notice stays hidden; a later load
		// more still fetches the second page.
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.activity_classvote_emptity_tv).getVisibility());
		loadMore(lv);
		ServerRule.idleUntil(() -> count(lv) > 20);
		assertEquals(22, count(lv));
	}

	// ---- parent-child activities and attendance ----

	/** n open activities p1..pn, begun 31..30+n days ago, ending tomorrow */
	private void addActivities(int n) {
		for (int k = 1; k <= n; k++) {
			// Activity pk began 30 + k days ago and ends a day from now, so all of them are open;
			// class_id is left empty.
			insert("proactives", "{proactive_id:'p" + k + "',class_id:'',title:'活动" + k + "',content:'',img:'',begtime:'"
					+ (State.now() - (30 + k) * 86400L) + "',endtime:'" + (State.now() + 86400) + "'}");
		}
	}

	@Test
	public void activitiesShowEveryPageOpenTheTappedOneAndJoin() {
		addActivities(10);
		ExerciseActivity a = Robolectric.buildActivity(ExerciseActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.activities);
		// 10 added plus 3 on the server give 13, of which the first page shows 10.
		ServerRule.idleUntil(() -> count(lv) == 10);
		loadMore(lv);
		ServerRule.idleUntil(() -> count(lv) == 13);
		// Position 12 is data row 11 after the header; with the three server activities first and
		// p1..p10 after them, that row is 活动9, so the tapped row is the one opened.
		lv.performItemClick(null, 12, 12);
		assertEquals("活动9", shadowOf(a).getNextStartedActivity().getStringExtra("proactive_fortitle"));

		lv.performItemClick(null, 1, 1);
		Intent opened = shadowOf(a).getNextStartedActivity();
		// Position 1 is the first data row, the server's activity 902.
		assertEquals("902", opened.getStringExtra("proactive_id"));
		ExerciseInfoActivity d = Robolectric.buildActivity(ExerciseInfoActivity.class, opened).setup().get();
		d.findViewById(R.id.btn_join).performClick();
		// Joining shows the joined button and adds a proactive_joins row for parent 1001.
		ServerRule.idleUntil(() -> d.findViewById(R.id.btn_joined).getVisibility() == View.VISIBLE);
		assertNotNull(server.read(s -> {
			for (JSONObject j : s.where("proactive_joins", "proactive_id", "902")) {
				if ("1001".equals(j.optString("uid"))) {
					return j;
				}
			}
			return null;
		}));
		// the list reloads on the join broadcast (empty until the first page is back)
		ServerRule.idleUntil(() -> count(lv) > 0 && "1".equals(((ExeriseInfo) data(lv).getItem(0)).getAttended()));
		// The reload shows page 1 only, 10 rows.
		assertEquals(10, data(lv).getCount());
		// the last page had turned load-more off; the reload starts from page 1 again
		loadMore(lv);
		ServerRule.idleUntil(() -> count(lv) == 13);
	}

	@Test
	public void activityTimesUseTheTwentyFourHourClock() {
		// Begin is 14:30 local time, passed in seconds, and end is 5400 s (90 minutes) later, so
		// 16:00 shows in 24-hour form.
		Calendar from = Calendar.getInstance();
		from.set(2024, Calendar.MAY, 6, 14, 30, 0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseInfoActivity.class)
				.putExtra("proactive_id", "901").putExtra("proactive_fortitle", "亲子阅读周")
				.putExtra("proactive_begtime", String.valueOf(from.getTimeInMillis() / 1000))
				.putExtra("proactive_endtime", String.valueOf(from.getTimeInMillis() / 1000 + 5400))
				.putExtra("status", "1").putExtra("attended", "0");
		ExerciseInfoActivity d = Robolectric.buildActivity(ExerciseInfoActivity.class, intent).setup().get();
		assertEquals("2024-05-06 14:30-2024-05-06 16:00", text(d, R.id.tv_time));
	}

	/** Loads pages 1 and 2, refreshes, then loads more up to the last row (total). */
	private static void pagesAfterRefresh(ListView lv, int total) {
		// Pages of 10: 10, then 20, pull back to 10, then 20 again and the total; load more after
		// the refresh must continue from the second page.
		ServerRule.idleUntil(() -> count(lv) == 10);
		loadMore(lv);
		ServerRule.idleUntil(() -> count(lv) == 20);
		pull(lv);
		ServerRule.idleUntil(() -> count(lv) == 10);
		loadMore(lv);
		ServerRule.idleUntil(() -> count(lv) == 20);
		loadMore(lv);
		ServerRule.idleUntil(() -> count(lv) == total);
	}

	@Test
	public void activitiesLoadMoreAfterARefreshReachesTheLastPage() {
		// 20 added plus 3 on the server make 23.
		addActivities(20);
		ExerciseActivity a = Robolectric.buildActivity(ExerciseActivity.class).setup().get();
		pagesAfterRefresh(a.findViewById(R.id.activities), 23);
	}

	@Test
	public void activitiesReplyWithoutDataEndsTheLoading() {
		// Replaces the activities route with a success reply that has no data; the loading dialog
		// must still close.
		server.server().route("GET", "api/proactive/proactives", r -> SchoolServer.ok("获取成功", null));
		Robolectric.buildActivity(ExerciseActivity.class).setup();
		ServerRule.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void attendanceRecordsOfTheChild() {
		ClassCheckActivity a = Robolectric.buildActivity(ClassCheckActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.list_pl);
		// Three attendance records for child 2001 are on the server; row 1 is a late one, its text
		// starting with the child's name and ending with the late label.
		ServerRule.idleUntil(() -> count(lv) == 3);
		String late = text(data(lv).getView(1, null, lv), R.id.description);
		assertTrue(late, late.startsWith("张小明") && late.endsWith("迟到"));
	}

	@Test
	public void attendanceLoadMoreAfterARefreshReachesTheLastPage() {
		for (int k = 1; k <= 21; k++) {
			// Records 1301 to 1321 are 60 + k hours old; with the 3 on the server they make 24.
			insert("attendance", "{kq_id:'" + (1300 + k) + "',uid:'2001',status:'0',datetime:'" + (State.now() - (60 + k) * 3600L) + "'}");
		}
		ClassCheckActivity a = Robolectric.buildActivity(ClassCheckActivity.class).setup().get();
		pagesAfterRefresh(a.findViewById(R.id.list_pl), 24);
	}

	@Test
	public void attendanceRecordWithoutStatusEndsTheLoadingAndTheRefresh() throws Exception {
		// A record without a status makes the screen show the request-failure toast and close its
		// dialog.
		JSONArray rows = new JSONArray().put(new JSONObject().put("kq_id", 1201).put("kq_datetime", State.now()));
		server.server().route("GET", "api/user/countAttendancesByUser", r -> SchoolServer.ok("获取成功", rows));
		ClassCheckActivity a = Robolectric.buildActivity(ClassCheckActivity.class).setup().get();
		ServerRule.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(a.getString(R.string.plae_tip_net_requestno), ShadowToast.getTextOfLatestToast());
		// a refresh that fails the same way lets the list be pulled again
		ListView lv = a.findViewById(R.id.list_pl);
		// Two pulls in a row must each show the dialog again and close it, so a failed refresh
		// leaves the list ready to be pulled again.
		for (int k = 0; k < 2; k++) {
			pull(lv);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			ServerRule.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		}
	}

	// ---- leave ----

	/** Opens the time dialog of a field and sets a day from today. */
	private static void pickDay(Activity a, int field, int days) {
		// Opens the field's date dialog, sets the day that lies days from today and confirms;
		// idling the main looper lets the confirm handler run.
		a.findViewById(field).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void leaveListsAndNewRequest() {
		SickLeaveActivity a = Robolectric.buildActivity(SickLeaveActivity.class).setup().get();
		ListView waiting = a.findViewById(R.id.leave_listview);
		// The server holds one pending request and one answered request in the history.
		ServerRule.idleUntil(() -> count(waiting) == 1);
		assertEquals("家中有事", ((LeaveInfo) data(waiting).getItem(0)).n_content);
		a.findViewById(R.id.rb_sick_leave_history).performClick();
		ListView history = a.findViewById(R.id.leave_listview);
		ServerRule.idleUntil(() -> count(history) == 1);
		assertEquals("老师回复：好的，注意休息", text(data(history).getView(0, null, history), R.id.leave_item_reply));

		a.findViewById(R.id.btn_make_leave).performClick();
		Intent opened = shadowOf(a).getNextStartedActivityForResult().intent;
		RequestLeaveActivity r = Robolectric.buildActivity(RequestLeaveActivity.class, opened).setup().get();
		pickDay(r, R.id.request_leave_stime, 1);
		pickDay(r, R.id.request_leave_etime, 2);
		r.findViewById(R.id.request_leave_submit).performClick();
		// Submitting without a reason is refused on the screen with a toast.
		assertEquals("请填写请假原因", ShadowToast.getTextOfLatestToast());
		((EditText) r.findViewById(R.id.request_leave_content)).setText("去医院复查");
		r.findViewById(R.id.request_leave_submit).performClick();
		ServerRule.idleUntil(r::isFinishing);
		// The new leave belongs to child 2001, goes to receiver 3001 with status 0, and ends after
		// it starts because the end day is one day later.
		JSONObject leave = server.row("leaves", "n_content", "去医院复查");
		assertEquals("2001", leave.optString("child"));
		assertEquals("3001", leave.optString("n_receiver_uid"));
		assertEquals("0", leave.optString("n_status"));
		assertTrue(leave.optLong("n_etime") > leave.optLong("n_stime"));

		// RESULT_OK back on the list reloads the pending list, which now has two.
		shadowOf(a).receiveResult(opened, Activity.RESULT_OK, null);
		ListView requests = a.findViewById(R.id.leave_listview);
		ServerRule.idleUntil(() -> count(requests) == 2);
	}

	// ---- class circle ----

	private File photo() throws Exception {
		// Writes a 40x30 PNG into the cache dir, so the picker and the upload have a real file
		// whose bytes can be compared.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo1.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** Writes a post and picks one picture; the grid shows it and the add tile. */
	private ClassRoundEditActivity postWithPicture(File picture) {
		ClassRoundEditActivity a = Robolectric.buildActivity(ClassRoundEditActivity.class).setup().get();
		((EditText) a.findViewById(R.id.classdynamic_contentET)).setText("春游的照片");
		GridView grid = a.findViewById(R.id.classdynamic_contentGV);
		// Position 0 is the add tile at first; tapping it starts PictureSelectActivity for a
		// result.
		grid.performItemClick(null, 0, 0);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(PictureSelectActivity.class.getName(), pick.getComponent().getClassName());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("SelectPicturesActivity.selectedPicturePath", new String[] { picture.getPath() }));
		// One picture plus the add tile make two cells.
		assertEquals(2, grid.getAdapter().getCount());
		// Submitting a post with a picture starts UploadDialog for a result before anything is
		// published.
		a.findViewById(R.id.submitBtn).performClick();
		return a;
	}

	@Test
	public void circlePostUploadsThePictureAndPublishes() throws Exception {
		File picture = photo();
		ClassRoundEditActivity a = postWithPicture(picture);
		Intent upload = shadowOf(a).getNextStartedActivityForResult().intent;
		// UploadDialog uploads the file and finishes with RESULT_OK; handing its result back lets
		// the edit screen publish and finish.
		UploadDialog u = Robolectric.buildActivity(UploadDialog.class, upload).setup().get();
		ServerRule.idleUntil(u::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(u).getResultCode());
		shadowOf(a).receiveResult(upload, Activity.RESULT_OK, shadowOf(u).getResultIntent());
		ServerRule.idleUntil(a::isFinishing);

		JSONObject post = server.row("resources", "r_content", "春游的照片");
		assertEquals("101", post.optString("class_id"));
		JSONArray files = post.getJSONArray("files");
		assertEquals(1, files.length());
		String path = files.getJSONObject(0).optString("f_path");
		assertTrue(path, path.startsWith("files/classicle/") && path.endsWith("/photo1.png"));
		// f_path begins with files/, six characters; without it the path is the key in the
		// server's file map, whose bytes must equal the picture's.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), server.read(s -> s.files.get(path.substring(6))));
		String thumb = files.getJSONObject(0).optString("f_thumbnail");
		// The thumbnail path without its first character is the key of its file, which must exist.
		assertNotNull(thumb, server.read(s -> s.files.get(thumb.substring(1))));
	}

	@Test
	public void cancelledUploadKeepsTheAddPictureTile() throws Exception {
		ClassRoundEditActivity a = postWithPicture(photo());
		Intent upload = shadowOf(a).getNextStartedActivityForResult().intent;
		// A cancelled upload publishes nothing and keeps the add tile as the second item.
		shadowOf(a).receiveResult(upload, Activity.RESULT_CANCELED, null);
		GridView grid = a.findViewById(R.id.classdynamic_contentGV);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("ClassDynamicActivity.AddPictureButton", grid.getAdapter().getItem(1));
		assertNull(server.row("resources", "r_content", "春游的照片"));
	}

	@Test
	public void postOfflineKeepsThePictureForTheRetry() throws Exception {
		ClassRoundEditActivity a = postWithPicture(photo());
		Intent upload = shadowOf(a).getNextStartedActivityForResult().intent;
		UploadDialog u = Robolectric.buildActivity(UploadDialog.class, upload).setup().get();
		ServerRule.idleUntil(u::isFinishing);
		// The network goes off after the upload but before its result arrives: nothing is posted,
		// the grid keeps the picture and the add tile, and a submit once online starts the upload
		// again.
		NetworkInfo online = setNetwork(null);
		shadowOf(a).receiveResult(upload, Activity.RESULT_OK, shadowOf(u).getResultIntent());
		GridView grid = a.findViewById(R.id.classdynamic_contentGV);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("ClassDynamicActivity.AddPictureButton", grid.getAdapter().getItem(1));
		setNetwork(online);
		a.findViewById(R.id.submitBtn).performClick();
		assertEquals(UploadDialog.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void pictureGridRebindsARecycledCell() throws Exception {
		ClassRoundEditActivity a = Robolectric.buildActivity(ClassRoundEditActivity.class).setup().get();
		GridView grid = a.findViewById(R.id.classdynamic_contentGV);
		grid.performItemClick(null, 0, 0);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("SelectPicturesActivity.selectedPicturePath", new String[] { photo().getPath() }));
		ServerRule.idleUntil(() -> grid.getChildCount() == 2);
		// the add tile's cell comes back for the picture while the grid shows both cells
		ImageView cell = (ImageView) grid.getAdapter().getView(0, grid.getChildAt(1), grid);
		ServerRule.idleUntil(() -> shadowOf(cell.getDrawable()).getCreatedFromResId() != R.drawable.compose_pic_add);
	}

	@Test
	public void joinClassGuidePictureOpens() {
		// The guide picture screen is titled 图片, and its back button finishes it.
		PicturesDisplayingActivity a = Robolectric.buildActivity(PicturesDisplayingActivity.class).setup().get();
		assertEquals("图片", text(a, R.id.title_name));
		a.findViewById(R.id.reback).performClick();
		assertTrue(a.isFinishing());
	}
}
