/*
 * Tests the message list, contacts, chat, push and notifications against the stub server. Tests
 * that need an IM session bind IMService and wait for it to log in. setUp writes the parent's
 * identity and IM accounts into shared preferences, sets an IM poll property, and fakes a task
 * list with SuperActivity on top; tearDown unbinds the service and clears the system properties. A
 * row is compared as the text of every visible TextView in it, each followed by '|'. For example,
 * a row showing "2" then a name reads "2|name|".
 */
package com.android.hht.superparent;

import static com.android.hht.superparent.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.android.hht.superparent.code.CaptureActivity;
import com.android.hht.superparent.db.ContactsDataDao;
import com.android.hht.superparent.im.UserInfoManager;
import com.android.hht.superparent.service.IMService;
import com.android.hht.superproject.f.ImageLoader;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The application under test, whose preferences and system services all tests here use.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// System properties outlive a test in the same JVM, so tearDown clears this one.
		System.setProperty("superparent.im.poll.ms", "100");
		app.getSharedPreferences("UserInfo", 0).edit().putString("user_id", "1001").putString("imsign", "p1001")
				.putString("signature", "sig-1001").commit();
		app.getSharedPreferences("child_info", 0).edit().putString("child_id", "2001")
				.putString("child_class_name", "一年级(1)班").commit();
		// IM identifiers take the form uid_sign_usertype, as the chat extras checked for
		// "3001_t3001_1" show.
		app.getSharedPreferences("IMAccounts", 0).edit().putString("im_hxm", "9003_家校助手_5").commit();
		// the task list the system would give: SuperActivity on top
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, SuperActivity.class);
		// Code that asks ActivityManager for running tasks sees SuperActivity as the top activity.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
	}

	@After
	public void tearDown() {
		// The service is unbound first so a later test cannot reuse this test's login.
		IMService.unbind(app);
		System.clearProperty("robolectric.bindRealServices");
		System.clearProperty("superparent.im.poll.ms");
	}

	/** IM login through IMService, bound as SplashActivity binds it */
	private void imLogin() {
		// Set before binding and cleared in tearDown.
		System.setProperty("robolectric.bindRealServices", "true");
		// Unbinding before binding replaces any earlier instance, so the wait below sees a fresh
		// login.
		IMService.unbind(app);
		IMService.bind(app);
		idleUntil(() -> IMService.getInstance() != null && IMService.getInstance().isSuccess());
	}

	/** A teacher (or anyone) writes through the IM server */
	private void imSend(String from, String type, String peer, String text) throws Exception {
		// A form-encoded body whose elems value is a URL-encoded JSON array holding one Text
		// element.
		String body = "identifier=" + from + "&type=" + type + "&peer=" + peer + "&elems="
				+ URLEncoder.encode("[{\"type\":\"Text\",\"text\":\"" + text + "\"}]", "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "im/send").openConnection();
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write(body.getBytes("UTF-8"));
		}
		// The send must return 200, and the response body is closed after it.
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}

	private static ListAdapter data(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// Header or footer wrappers are stripped; a plain adapter is returned as it is.
		return a instanceof WrapperListAdapter ? ((WrapperListAdapter) a).getWrappedAdapter() : a;
	}

	/** The texts of a data row as its adapter draws it */
	private static String row(ListView lv, int i) {
		StringBuilder sb = new StringBuilder();
		texts(data(lv).getView(i, null, lv), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		// Invisible views and all their children add nothing, so a hidden badge leaves no text in
		// the row string.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Index of the first data row whose texts contain s, or -1 */
	private static int find(ListView lv, String s) {
		// Returns the first matching row, or -1 when no row matches or no adapter is set yet.
		for (int i = 0; data(lv) != null && i < data(lv).getCount(); i++) {
			if (row(lv, i).contains(s)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The controller is kept so a test can pause and resume the main screen.
	 */
	private org.robolectric.android.controller.ActivityController<SuperActivity> main;

	private SuperActivity messageTab() {
		// A single login serves the test even when several helpers need it.
		if (IMService.getInstance() == null) {
			imLogin();
		}
		main = Robolectric.buildActivity(SuperActivity.class).setup();
		SuperActivity a = main.get();
		ListView lv = (ListView) a.findViewById(R.id.imlistview);
		// Waits for a one-to-one seed message and a group seed message to be listed.
		idleUntil(() -> find(lv, "明天请带齐美术用品。") >= 0 && find(lv, "本周数学作业") >= 0);
		return a;
	}

	/** Taps the message row showing s; returns the Intent started, or null */
	private static Intent tap(Activity a, String s) {
		ListView lv = (ListView) a.findViewById(R.id.imlistview);
		int i = find(lv, s);
		assertTrue(s, i >= 0);
		// The item click uses the row position as both position and id; the helper returns the
		// next started activity, or null when none was started.
		lv.performItemClick(null, i, i);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void messageListShowsSeedChatsSystemRowsAndNewMessages() throws Exception {
		// The contacts are saved first; the wait then holds until the nickname for that teacher is
		// no longer the raw sign t3001.
		MyApplication.getInstance().SaveContacts(app);
		idleUntil(() -> !"t3001".equals(MyApplication.getInstance().getAllNickname("3001_t3001_1")));
		imLogin();
		// a group not cached yet (the login's group list not back, or a class joined since) still gets its row
		idleUntil(() -> !UserInfoManager.getInstance().getGroupID2Name().isEmpty());
		UserInfoManager.getInstance().setGroupID2Name(new java.util.HashMap<String, String>());
		SuperActivity a = messageTab();
		ListView lv = (ListView) a.findViewById(R.id.imlistview);
		// The first visible text in this row is "2".
		assertEquals("2|", row(lv, find(lv, "明天请带齐美术用品。")).substring(0, 2));
		assertTrue(row(lv, find(lv, "明天请带齐美术用品。")).contains("陈老师"));
		assertTrue(row(lv, find(lv, "请提醒孩子带尺子。")).startsWith("1|"));
		// the group row, and the notice account's chat in place of its system row
		assertTrue(row(lv, find(lv, "本周数学作业")).contains("一年级(1)班班级群"));
		// The notice text is found in the same row as the notice account, so the chat takes the
		// place of the system row.
		assertEquals(find(lv, "班级公告"), find(lv, "本周五下午召开家长会"));
		// system rows draw the icons their numeric ids name
		View vote = data(lv).getView(find(lv, "参与老师发起的班级投票"), null, lv);
		assertEquals(R.drawable.msg_class_vote, shadowOf(((android.widget.ImageView) vote.findViewById(R.id.iv_im_msg_head))
				.getDrawable()).getCreatedFromResId());

		// a new message reaches the list through the IM listener and MainFragment
		imSend("3001_t3001_1", "C2C", "1001_p1001_3", "作业已批改");
		idleUntil(() -> find(lv, "作业已批改") >= 0);
		assertTrue(row(lv, find(lv, "作业已批改")).startsWith("3|"));
	}

	private int storedContacts() {
		// Opens the contacts database, counts every row and closes it again.
		ContactsDataDao dao = new ContactsDataDao(app, "contacts.db");
		int n = dao.queryAll().size();
		dao.closeDb();
		return n;
	}

	/** A later sync whose member requests fail (the network drops) keeps the stored contacts */
	@Test
	public void contactsSyncWithFailedMemberRequestsKeepsTheStoredContacts() {
		// SaveContacts returns its AsyncTask, so the test can wait for it to finish.
		AsyncTask<?, ?, ?> sync = MyApplication.getInstance().SaveContacts(app);
		idleUntil(() -> sync.getStatus() == AsyncTask.Status.FINISHED);
		int stored = storedContacts();
		assertTrue(stored > 0);
		// From here on the member requests fail, so the second sync gets no members.
		server.server().route("GET", "api/active/activeusersbyclass", r -> SchoolServer.fail("网络错误"));
		AsyncTask<?, ?, ?> again = MyApplication.getInstance().SaveContacts(app);
		idleUntil(() -> again.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(stored, storedContacts());
	}

	@Test
	public void tappingRowsOpensTheirScreens() {
		SuperActivity a = messageTab();
		Intent chat = tap(a, "明天请带齐美术用品。");
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// chatType 0 is a one-to-one chat, and uid, IMSign and usertype are the three parts of
		// "3001_t3001_1".
		assertEquals(0, chat.getIntExtra("chatType", -1));
		assertEquals("3001", chat.getStringExtra("uid"));
		assertEquals("t3001", chat.getStringExtra("IMSign"));
		assertEquals("1", chat.getStringExtra("usertype"));
		Intent group = tap(a, "本周数学作业");
		// chatType 1 marks a group chat, which carries the group id and the class id.
		assertEquals(1, group.getIntExtra("chatType", -1));
		assertEquals("grp101", group.getStringExtra("groupID"));
		assertEquals("101", group.getStringExtra("classID"));
		assertEquals(ClassNoticeActivity.class.getName(), tap(a, "本周五下午召开家长会").getComponent().getClassName());
		assertEquals(CLassVoteActivity.class.getName(), tap(a, "参与老师发起的班级投票").getComponent().getClassName());
		assertEquals(BabyPriseActivity.class.getName(), tap(a, "查看孩子获得的表扬").getComponent().getClassName());
		assertEquals(RemoteClassroomActivity.class.getName(), tap(a, "进入远程课堂听课").getComponent().getClassName());
		Intent leave = tap(a, "查看孩子的请假记录");
		assertEquals(SickLeaveActivity.class.getName(), leave.getComponent().getClassName());
		// Leave records open with isConfirm set to 1.
		assertEquals(1, leave.getIntExtra("isConfirm", 0));
		Intent hxm = tap(a, "有问题请留言给家校助手");
		assertEquals("9003", hxm.getStringExtra("uid"));
		assertEquals("家校助手", hxm.getStringExtra("IMSign"));

		// homework account: the homework tab of SuperActivity
		assertNull(tap(a, "新作业《背诵古诗》已发布"));
		assertTrue(a.findViewById(R.id.tv_publishactivity).isSelected());

		// a message of another class than the current child's: a hint, no screen
		app.getSharedPreferences("child_info", 0).edit().putString("child_class_name", "三年级(2)班").commit();
		assertNull(tap(a, "本周五下午召开家长会"));
		assertEquals(app.getString(R.string.select_class_hint), ShadowToast.getTextOfLatestToast());

		// logged out: login
		app.getSharedPreferences("UserInfo", 0).edit().clear().commit();
		// The pause and resume let the screen see that the user has logged out.
		main.pause().resume();
		assertEquals(LoginActivity.class.getName(), tap(a, "明天请带齐美术用品。").getComponent().getClassName());
	}

	@Test
	public void swipeDeletesAChat() {
		SuperActivity a = messageTab();
		ListView lv = (ListView) a.findViewById(R.id.imlistview);
		// A measure and layout pass gives the list real child views with bounds, which the touch
		// events need.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 1600);
		int i = find(lv, "请提醒孩子带尺子。");
		// Child views are indexed from the first visible position, not from the start of the data.
		ViewGroup rowView = (ViewGroup) lv.getChildAt(i - lv.getFirstVisiblePosition());
		float y = rowView.getTop() + rowView.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// The swipe moves left from x 460 to x 60, 400 px within 150 ms, which scrolls the row
		// open to show its delete area.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 460, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 60, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 60, y, 0));
		assertTrue(rowView.getScrollX() > 0);
		// The delete area is the row's second child and holds a clickable TextView.
		View delete = rowView.getChildAt(1);
		assertTrue(((ViewGroup) delete).getChildAt(0) instanceof TextView);
		((ViewGroup) delete).getChildAt(0).performClick();
		assertEquals(-1, find(lv, "请提醒孩子带尺子。"));
		// Deleting is recorded on the server under the key type|peer, and in local preferences
		// under the user id joined to the sign, "1001t3002".
		idleUntil(() -> server.row("im_hidden", "key", "C2C|3002_t3002_1") != null);
		assertTrue(app.getSharedPreferences("msg_list", 0).getBoolean("1001t3002", false));
	}

	@Test
	public void addressBookListsClassTeachersRefreshesAndSearches() throws Exception {
		SuperActivity a = Robolectric.buildActivity(SuperActivity.class).setup().get();
		a.findViewById(R.id.rb_address).performClick();
		ListView lv = (ListView) a.findViewById(R.id.im_friend);
		idleUntil(() -> lv.getAdapter() != null && data(lv).getCount() == 2);
		// Each class row shows its name and then its member count, 2.
		assertTrue(row(lv, 0).startsWith("三年级(2)班|2|"));
		assertTrue(row(lv, 1).startsWith("一年级(1)班|2|"));
		// Clicking the second class expands it, and its two teachers become rows 2 and 3.
		data(lv).getView(1, null, lv).performClick();
		assertTrue(row(lv, 2).contains("陈老师|老师|"));
		assertTrue(row(lv, 3).contains("刘老师|老师|"));
		data(lv).getView(2, null, lv).findViewById(R.id.iv_item_contact_chat).performClick();
		Intent chat = shadowOf(a).getNextStartedActivity();
		// The three extras are joined with '_' so they can be compared with the IM identifier.
		assertEquals("3001_t3001_1", chat.getStringExtra("uid") + "_" + chat.getStringExtra("IMSign") + "_"
				+ chat.getStringExtra("usertype"));

		// pull to refresh reads the contacts again
		JSONObject nick = new JSONObject().put("uid", "3001").put("class_id", "101").put("nick", "陈静老师");
		server.read(st -> st.insert("class_nicks", nick));
		// The old adapter is kept to compare by identity, because a refresh installs a new
		// adapter.
		ListAdapter before = data(lv);
		ServerRule.pull(lv);
		idleUntil(() -> data(lv) != before && data(lv).getCount() == 2);
		data(lv).getView(1, null, lv).performClick();
		assertTrue(row(lv, 2).contains("陈静老师|老师|"));

		a.findViewById(R.id.tv_search).performClick();
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchContactActivity.class.getName(), search.getComponent().getClassName());
		SearchContactActivity s = Robolectric.buildActivity(SearchContactActivity.class, search).setup().get();
		((EditText) s.findViewById(R.id.et_search)).setText("陈");
		s.findViewById(R.id.tv_search).performClick();
		ListView found = (ListView) s.findViewById(R.id.showContact);
		assertEquals(1, found.getAdapter().getCount());
		found.getAdapter().getView(0, null, found).performClick();
		Intent card = shadowOf(s).getNextStartedActivity();
		assertEquals(ContactInfoActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("3001", card.getStringExtra("uid"));

		// the official account's card
		a.findViewById(R.id.txtTitlebarTitle).performClick();
		Intent hxm = shadowOf(a).getNextStartedActivity();
		assertEquals(HxmInfoActivity.class.getName(), hxm.getComponent().getClassName());
		Activity h = Robolectric.buildActivity(HxmInfoActivity.class, hxm).setup().get();
		h.findViewById(R.id.btn_hxm_chat).performClick();
		assertEquals("9003", shadowOf(h).getNextStartedActivity().getStringExtra("uid"));
	}

	@Test
	public void classGroupsAreSortedAndOpenTheGroupChat() {
		SuperActivity a = Robolectric.buildActivity(SuperActivity.class).setup().get();
		a.findViewById(R.id.rb_address).performClick();
		a.findViewById(R.id.tv_address_groups).performClick();
		ListView lv = (ListView) a.findViewById(R.id.im_group_list);
		idleUntil(() -> lv.getAdapter() != null && data(lv).getCount() == 2);
		assertEquals("三年级(2)班交流群|", row(lv, 0));
		assertEquals("一年级(1)班交流群|", row(lv, 1));
		data(lv).getView(1, null, lv).performClick();
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(1, chat.getIntExtra("chatType", -1));
		assertEquals("grp101", chat.getStringExtra("groupID"));
	}

	@Test
	public void classGroupsPulledTwiceListEachGroupOnce() {
		SuperActivity a = Robolectric.buildActivity(SuperActivity.class).setup().get();
		a.findViewById(R.id.rb_address).performClick();
		a.findViewById(R.id.tv_address_groups).performClick();
		ListView lv = (ListView) a.findViewById(R.id.im_group_list);
		idleUntil(() -> lv.getAdapter() != null && data(lv).getCount() == 2);
		// The test reads the AsyncTask executor as a ThreadPoolExecutor and records its completed
		// count, so it can tell when both loads have ended.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long done = tasks.getCompletedTaskCount();
		// two quick pulls: both start before the server answers either (its state is held)
		server.read(st -> {
			for (int i = 0; i < 2; i++) {
				ServerRule.pull(lv);
			}
			return null;
		});
		// both loads ended (a task just taken from the queue counts neither as queued nor as active)
		idleUntil(() -> tasks.getCompletedTaskCount() >= done + 2 && tasks.getActiveCount() == 0
				&& tasks.getQueue().isEmpty());
		// Results posted to the main looper are run before the rows are counted.
		shadowOf(Looper.getMainLooper()).idle();
		// Each group appears once, even though two loads both ended.
		assertEquals(2, data(lv).getCount());
	}

	private static Intent teacherChat() {
		return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatType", 0)
				.putExtra("uid", "3001").putExtra("userName", "陈老师").putExtra("IMSign", "t3001")
				.putExtra("usertype", "1");
	}

	@Test
	public void chatShowsSendsAndReceives() throws Exception {
		imLogin();
		ChatActivity c = Robolectric.buildActivity(ChatActivity.class, teacherChat()).setup().get();
		assertEquals("陈老师", ((TextView) c.findViewById(R.id.tv_chat_title)).getText().toString());
		ListView lv = (ListView) c.findViewById(R.id.lv_chat_msg);
		// The chat opens with its three stored messages.
		idleUntil(() -> lv.getAdapter().getCount() == 3);
		assertTrue(row(lv, 0).contains("张小明家长您好"));
		assertTrue(row(lv, 1).contains("谢谢陈老师！"));

		c.findViewById(R.id.btn_chat_emoji).performClick();
		// Sending with an empty input adds nothing, so the count stays 3.
		c.findViewById(R.id.btn_chat_send).performClick();
		assertEquals(3, lv.getAdapter().getCount());
		((EditText) c.findViewById(R.id.et_chat_input)).setText("收到");
		android.widget.GridView grid = (android.widget.GridView) c.findViewById(R.id.gv_chat_emoji);
		assertEquals(View.VISIBLE, grid.getVisibility());
		((EditText) c.findViewById(R.id.et_chat_input)).setSelection(2);
		grid.performItemClick(null, 0, 0);
		assertEquals("收到[微笑]", ((EditText) c.findViewById(R.id.et_chat_input)).getText().toString());
		c.findViewById(R.id.btn_chat_send).performClick();
		// Waits until the server stores a message from the parent's identifier that carries the
		// text.
		idleUntil(() -> server.read(s -> s.rows("im_messages").stream().anyMatch(
				m -> "1001_p1001_3".equals(m.optString("from")) && m.optString("elems").contains("收到[微笑]"))));
		assertTrue(row(lv, 3).contains("收到[微笑]"));

		imSend("3001_t3001_1", "C2C", "1001_p1001_3", "好的，谢谢");
		// The teacher's reply makes five rows.
		idleUntil(() -> lv.getAdapter().getCount() == 5);
		assertTrue(row(lv, 4).contains("好的，谢谢"));
		// nothing to notify for the chat on screen
		assertTrue(chatNotifications().isEmpty());

		// A second chat screen for the same teacher loads all five messages again, including the
		// one this test sent.
		ChatActivity again = Robolectric.buildActivity(ChatActivity.class, teacherChat()).setup().get();
		ListView lv2 = (ListView) again.findViewById(R.id.lv_chat_msg);
		idleUntil(() -> lv2.getAdapter().getCount() == 5);
		assertTrue(row(lv2, 3).contains("收到[微笑]"));
	}

	@Test
	public void contactCardShowsThePersonAndOpensTheChat() {
		Intent it = new Intent(app, ContactInfoActivity.class).putExtra("uid", "3001").putExtra("usertype", "1");
		Activity c = Robolectric.buildActivity(ContactInfoActivity.class, it).setup().get();
		TextView name = (TextView) c.findViewById(R.id.tv_contact_name);
		idleUntil(() -> "陈静".equals(name.getText().toString()));
		assertEquals("老师", ((TextView) c.findViewById(R.id.tv_contact_role)).getText().toString());
		assertEquals("13900000001", ((TextView) c.findViewById(R.id.tv_contact_mobile)).getText().toString());
		c.findViewById(R.id.btn_contact_chat).performClick();
		Intent chat = shadowOf(c).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("t3001", chat.getStringExtra("IMSign"));
		assertEquals("陈静", chat.getStringExtra("userName"));
	}

	private Activity card(String uid) {
		Intent it = new Intent(app, ContactInfoActivity.class).putExtra("uid", uid).putExtra("usertype", "1");
		return Robolectric.buildActivity(ContactInfoActivity.class, it).setup().get();
	}

	@Test
	public void contactCardAvatarCachePurgeKeepsTheScreenThreadsPriority() {
		// The screen thread's priority is recorded before the card loads.
		int priority = Process.getThreadPriority(Process.myTid());
		TextView name = (TextView) card("3001").findViewById(R.id.tv_contact_name);
		idleUntil(() -> "陈静".equals(name.getText().toString()));
		// Advances the main looper clock by 10 seconds so delayed work runs before the priority is
		// compared.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(priority, Process.getThreadPriority(Process.myTid()));
	}

	/** The avatar's server stalls midway: the load gives up and keeps no part of it, and the next card loads */
	@Test
	public void contactCardAvatarStalledMidwayGivesUpAndKeepsNoPart() throws Exception {
		// Port 0 takes any free loopback port, and the backlog is 1 because only one connection is
		// served.
		try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			String url = "http://127.0.0.1:" + stalled.getLocalPort() + "/avatar/3001.png";
			server.row("teachers", "uid", "3001").put("avatar", url);
			new Thread(() -> {
				try (Socket s = stalled.accept()) {
					s.setSoTimeout(20000);
					// The header declares 74 bytes but only 4 body bytes are sent, so the client
					// waits for the rest. The socket then reads until the client closes or 20
					// seconds pass.
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 74\r\n\r\n\u0089PNG".getBytes("ISO-8859-1"));
					while (s.getInputStream().read() >= 0) {
					}
				} catch (Exception e) {
				}
			}, "stalled-server").start();
			card("3001");
			// The file the image loader writes for this URL; it is checked while partly written
			// and again after the loader gives up.
			File part = new File(new ImageLoader().getImageFilePathForUrl(url));
			idleUntil(() -> part.length() > 0);
			TextView next = (TextView) card("3002").findViewById(R.id.tv_contact_name);
			// A longer wait bound is passed here, because the stalled load must give up before the
			// next card can load.
			idleUntil(() -> "刘强".equals(next.getText().toString()), 15000);
			assertFalse(part.exists());
		}
	}

	private void push(String type, String title, String custom) {
		// Builds the broadcast a push delivers, aimed at this package, with fixed content text.
		Intent it = new Intent(XGPushBaseReceiver.ACTION).setPackage(app.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_TYPE, type).putExtra(XGPushBaseReceiver.EXTRA_TITLE, title)
				.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "一年级(1)班：新作业");
		if (custom != null) {
			it.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, custom);
		}
		app.sendBroadcast(it);
		// Idles the main looper so the receiver has run before the checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void homeworkPushCountsAndItsTapOpensTheHomeworkTab() {
		push(XGPushBaseReceiver.TYPE_SHOWED, "班级作业", null);
		// The counts are kept per message type in the xingemessage preferences.
		assertEquals(1, app.getSharedPreferences("xingemessage", 0).getInt("homework_NUMBER", 0));
		assertFalse(app.getSharedPreferences("NEWVERSION", 0).getBoolean("newversion", false));
		// The notification's title is also stored in a local database table.
		Cursor cur = app.openOrCreateDatabase("XGExample.db", 0, null).rawQuery("SELECT title FROM notification", null);
		assertTrue(cur.moveToFirst());
		assertEquals("班级作业", cur.getString(0));
		cur.close();
		// The createClassroom custom type raises both the notice count and the remote class count.
		push(XGPushBaseReceiver.TYPE_SHOWED, "班级公告", "{\"type\":\"createClassroom\"}");
		assertEquals(1, app.getSharedPreferences("xingemessage", 0).getInt("CLASS_NOTICE_NUMBER", 0));
		assertEquals(1, app.getSharedPreferences("xingemessage", 0).getInt("long_range_class_NUMBER", 0));
		assertFalse(app.getSharedPreferences("NEWVERSION", 0).getBoolean("newversion", false));
		// Only a custom payload with a version sets the new-version flag.
		push(XGPushBaseReceiver.TYPE_SHOWED, "新版本", "{\"version\":\"1.2.0\"}");
		assertTrue(app.getSharedPreferences("NEWVERSION", 0).getBoolean("newversion", false));

		push(XGPushBaseReceiver.TYPE_CLICKED, "班级作业", null);
		SuperActivity a = Robolectric.buildActivity(SuperActivity.class).setup().get();
		assertTrue(a.findViewById(R.id.tv_publishactivity).isSelected());
		// Opening the homework tab from a clicked push resets XINGE_MESSAGE_TO to 0.
		assertEquals(0, app.getSharedPreferences("xingemessage", 0).getInt("XINGE_MESSAGE_TO", -1));
	}

	/** The notifications of IM messages */
	private List<Notification> chatNotifications() {
		List<Notification> list = new java.util.ArrayList<Notification>();
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications()) {
			// IM notifications are told apart from others by their custom layout.
			if (n.contentView != null && n.contentView.getLayoutId() == R.layout.fcm_msg_noti_panel) {
				list.add(n);
			}
		}
		return list;
	}

	@Test
	public void chatNotificationsOpenTheChat() throws Exception {
		imLogin();
		imSend("3001_t3001_1", "C2C", "1001_p1001_3", "请回电话");
		imSend("3002_t3002_1", "Group", "grp101", "明天春游");
		// a system account notifies only with "~" in its text, and opens the main screen
		imSend("9001_班级作业_5", "C2C", "1001_p1001_3", "一年级(1)班：新作业");
		imSend("9002_班级公告_5", "C2C", "1001_p1001_3", "一年级(1)班：新公告~");
		// Three notifications: the chat, the group, and the one system message with "~".
		idleUntil(() -> chatNotifications().size() == 3);
		Intent chat = null;
		Intent group = null;
		Intent system = null;
		for (Notification n : chatNotifications()) {
			// The intent saved in the notification's PendingIntent shows which screen it opens.
			Intent it = shadowOf(n.contentIntent).getSavedIntent();
			if (TempActivity.class.getName().equals(it.getComponent().getClassName())) {
				system = it;
			} else if (it.getIntExtra("chatType", -1) == 1) {
				group = it;
			} else {
				chat = it;
				// Only the one-to-one chat's intent is sent, and the app records the started
				// activity.
				n.contentIntent.send();
			}
		}
		assertTrue(system != null);
		assertEquals("3001", chat.getStringExtra("uid"));
		assertEquals("t3001", chat.getStringExtra("IMSign"));
		assertEquals("grp101", group.getStringExtra("groupID"));
		assertEquals("一年级(1)班", group.getStringExtra("groupName"));
		// The chat notification's PendingIntent starts ChatActivity.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void scanOpensCaptureAndClosingTheMainScreenUnregistersTheList() {
		org.robolectric.android.controller.ActivityController<SuperActivity> ctl = Robolectric
				.buildActivity(SuperActivity.class).setup();
		// no IMService bound (the screen not reached through SplashActivity): the list still loads
		ListView lv = (ListView) ctl.get().findViewById(R.id.imlistview);
		idleUntil(() -> find(lv, "参与老师发起的班级投票") >= 0);
		ctl.get().findViewById(R.id.btn_scan).performClick();
		Intent scan = shadowOf(ctl.get()).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals(1, scan.getIntExtra("code_tag", 0));

		// After destroy, no registered receiver may still listen for exit_class.
		ctl.pause().stop().destroy();
		for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			assertFalse(w.intentFilter.hasAction("exit_class"));
		}
	}
}
