/*
 * Robolectric tests that drive the remote classroom list, the classroom video screen and an
 * incoming group voice call against the fake server held by ServerRule. Before each test the
 * parent 1001 and child 2001 are written to preferences. Tests that need audio or video first call
 * imLogin, which binds IMService and waits for its login, then use the QavsdkControl kept by
 * MyApplication. joinFromList yields the intent that opens AvActivity for room 1301, and ring
 * yields a started GroupPhoneAnswerActivity. After each test the service is logged out and
 * unbound.
 */
package com.android.hht.superparent;

import static com.android.hht.superparent.ServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hht.superparent.adapter.GroupPhonePersonListAdapter;
import com.android.hht.superparent.avcontrol.QavsdkControl;
import com.android.hht.superparent.entity.AvMode;
import com.android.hht.superparent.entity.IMGroupMemberEntity;
import com.android.hht.superparent.receiver.GroupPhoneBroadcastReceiver;
import com.android.hht.superparent.service.IMService;
import com.android.hht.superproject.g.SharedPrefs;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Remote classroom (RemoteClassroomActivity, AvActivity) and the group call. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {

	/**
	 * Holds the fake server's tables; tests read classroom rows by cm_id through read and row, and
	 * idleUntil comes from the same class.
	 */
	@Rule public ServerRule server = new ServerRule();

	private Application app;

	@Before
	public void parentLoggedIn() {
		app = RuntimeEnvironment.getApplication();
		// Both preference files are committed before any activity or service reads them; the
		// failed-login test later overwrites signature in this same file.
		SharedPrefs user = new SharedPrefs(app, "UserInfo");
		user.putString("user_id", "1001");
		user.putString("imsign", "p1001");
		user.putString("signature", "sig-1001");
		user.commit();
		SharedPrefs child = new SharedPrefs(app, "child_info");
		child.putString("child_id", "2001");
		child.commit();
	}

	@After
	public void unbind() {
		// getInstance is null in tests that never called imLogin, so logout runs only when a
		// service was bound.
		if (IMService.getInstance() != null) {
			IMService.getInstance().logout();
		}
		IMService.unbind(app);
	}

	/** Binds IMService as SplashActivity does; its login starts the AV context. */
	private QavsdkControl imLogin() {
		IMService service = Robolectric.setupService(IMService.class);
		// Registering this binder for IMService's component lets the bind call below connect to
		// this instance instead of getting nothing from the shadow application.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMService.class),
				service.onBind(null));
		IMService.bind(app);
		// Waits until login reports success, so the AV context exists before the caller uses the
		// returned control.
		idleUntil(() -> IMService.getInstance() != null && IMService.getInstance().isSuccess());
		return ((MyApplication) app).getQavsdkControl();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private boolean inRoom1301() {
		// Membership is a text match on the serialized members array, so the id must be stored as
		// the quoted string "1001" to count.
		return server.read(s -> s.row("classrooms", "cm_id", "1301").optJSONArray("members").toString()
				.contains("\"1001\""));
	}

	/** The child's class rooms, then a tap joins 1301 and opens AvActivity with it. */
	private Intent joinFromList() {
		RemoteClassroomActivity list = Robolectric.buildActivity(RemoteClassroomActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.lv_classroom);
		// Rows arrive asynchronously from the server, so the test waits for the single room before
		// reading it.
		idleUntil(() -> lv.getAdapter().getCount() == 1);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("线上语文课", text(row, R.id.tv_course_name));
		assertEquals("主讲：陈静", text(row, R.id.tv_course_teacher));
		assertEquals("进行中", text(row, R.id.tv_course_status));
		shadowOf(lv).performItemClick(0);
		idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent av = shadowOf(list).getNextStartedActivity();
		assertEquals(AvActivity.class.getName(), av.getComponent().getClassName());
		// By the time AvActivity is started, the join has already added 1001 to room 1301 on the
		// server.
		assertTrue(inRoom1301());
		return av;
	}

	@Test
	public void classroomsOfTheChildListedAndOneJoined() {
		joinFromList();
	}

	@Test
	public void classroomMembersLikesTimerAndQuit() {
		QavsdkControl av = imLogin();
		ActivityController<AvActivity> c = Robolectric.buildActivity(AvActivity.class, joinFromList()).setup();
		AvActivity a = c.get();

		// teacher and the other parent; the count is of members only (李娜 and this parent)
		idleUntil(() -> a.mLlPerson.getChildCount() == 2 && "2".equals(a.mMemberListButton.getText().toString()));
		// Tapping the member button makes the member list visible, with the teacher first and the
		// other parent second.
		a.findViewById(R.id.av_member_list).performClick();
		ListView members = a.findViewById(R.id.av_member_lv);
		assertEquals(View.VISIBLE, members.getVisibility());
		assertEquals("陈静", text(members.getAdapter().getView(0, null, members), R.id.relationmember_root));
		assertEquals("李娜", text(members.getAdapter().getView(1, null, members), R.id.relationmember_root));

		// The room starts with 3 likes; one tap raises both the screen and the server's cm_likes
		// to 4.
		idleUntil(() -> "3".equals(a.mPraiseNum.getText().toString()));
		a.mPraiseNum.performClick();
		idleUntil(() -> "4".equals(a.mPraiseNum.getText().toString()));
		assertEquals("4", server.row("classrooms", "cm_id", "1301").optString("cm_likes"));

		assertTrue(av.getIsInRoom());
		assertEquals(AvMode.AV_MODE_VIDEO, av.getAvMode());
		TextView time = a.findViewById(R.id.av_time);
		// The elapsed time is shown as hours, minutes and seconds; the wait ends at the first
		// tick.
		idleUntil(() -> "00:00:01".equals(time.getText().toString()));

		// Leaving the AV room happens within the click, while removal from the server's member
		// list arrives later.
		a.findViewById(R.id.av_quit).performClick();
		assertTrue(a.isFinishing());
		assertFalse(av.getIsInRoom());
		idleUntil(() -> !inRoom1301());
		c.destroy(); // as the system does: its timer stops
	}

	@Test
	public void orientationTurnsTheCameraPicture() {
		imLogin();
		ActivityController<AvActivity> c = Robolectric.buildActivity(AvActivity.class, joinFromList()).setup();
		AvActivity a = c.get();
		// Angles snap to the nearest quarter turn: 100 and 115 give 90, 200 gives 180, and 340
		// wraps to 0.
		a.mOrientationEventListener.onOrientationChanged(100);
		assertEquals(90, a.mRotationAngle);
		a.mOrientationEventListener.onOrientationChanged(115);
		assertEquals(90, a.mRotationAngle);
		a.mOrientationEventListener.onOrientationChanged(200);
		assertEquals(180, a.mRotationAngle);
		a.mOrientationEventListener.onOrientationChanged(340);
		assertEquals(0, a.mRotationAngle);
		c.destroy(); // its timer would tick on through the next tests
	}

	@Test
	public void failedImLoginKeepsTheParentOutOfClassroomVideoAndCall() {
		SharedPrefs user = new SharedPrefs(app, "UserInfo");
		// A wrong signature makes IM login fail, yet the AV context is still created, as the next
		// assertion shows.
		user.putString("signature", "wrong");
		user.commit();
		QavsdkControl av = imLogin();
		assertTrue(av.hasAVContext());
		Robolectric.buildActivity(AvActivity.class, joinFromList()).setup();
		assertEquals("进入课堂失败", ShadowToast.getTextOfLatestToast());
		// Answering a call with the failed login also fails with a toast and leaves the parent
		// outside any AV room.
		ring().findViewById(R.id.group_phone_answer).performClick();
		assertEquals("语音连接失败", ShadowToast.getTextOfLatestToast());
		assertFalse(av.getIsInRoom());
		// Logging out is what ends the AV context here.
		IMService.getInstance().logout();
		assertFalse(av.hasAVContext());
	}

	@Test
	public void unbindEndsTheAvContext() {
		QavsdkControl av = imLogin();
		IMService service = IMService.getInstance();
		IMService.unbind(app);
		service.onUnbind(new Intent(app, IMService.class)); // as the system delivers it
		// After the service is unbound, the AV context no longer exists.
		assertFalse(av.hasAVContext());
	}

	/**
	 * Call payload sent by caller 3001; its list holds the caller, this parent 1001 and 李娜, so the
	 * answer screen shows three members.
	 */
	private static final String CALL = "{\"uid\":\"3001\",\"speaker\":\"陈老师\",\"relationId\":\"40001\",\"list\":["
			+ "{\"uid\":\"3001\",\"usertype\":\"1\",\"nickname\":\"陈老师\"},"
			+ "{\"uid\":\"1001\",\"usertype\":\"3\",\"nickname\":\"张伟\"},"
			+ "{\"uid\":\"1002\",\"usertype\":\"3\",\"nickname\":\"李娜\"}]}";

	private GroupPhoneAnswerActivity ring() {
		// The intent is limited to this app's package, and the receiver is expected to start
		// GroupPhoneAnswerActivity from the application.
		app.sendBroadcast(new Intent(GroupPhoneBroadcastReceiver.ACTION).setPackage(app.getPackageName())
				.putExtra("msg", CALL));
		idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent answer = shadowOf(app).getNextStartedActivity();
		assertEquals(GroupPhoneAnswerActivity.class.getName(), answer.getComponent().getClassName());
		return Robolectric.buildActivity(GroupPhoneAnswerActivity.class, answer).setup().get();
	}

	@Test
	public void groupCallShowsCallerAndMembersAndIsAnswered() {
		QavsdkControl av = imLogin();
		GroupPhoneAnswerActivity a = ring();
		assertEquals("陈老师邀请你加入群组语音", text(a.getWindow().getDecorView(), R.id.group_phone_caller));
		GridView grid = a.findViewById(R.id.group_phone_members);
		GroupPhonePersonListAdapter adapter = (GroupPhonePersonListAdapter) grid.getAdapter();
		assertEquals(3, adapter.getCount());
		assertEquals("李娜", text(adapter.getView(2, null, grid), R.id.im_phone_list_item_tv_name));
		// only the caller is in the call yet
		assertEquals(View.GONE, adapter.getView(0, null, grid).findViewById(R.id.im_phone_list_item_iv_mask).getVisibility());
		assertEquals(View.VISIBLE, adapter.getView(1, null, grid).findViewById(R.id.im_phone_list_item_iv_mask).getVisibility());
		// avatars come from the server
		IMGroupMemberEntity teacher = (IMGroupMemberEntity) adapter.getItem(0);
		// Avatar URLs are filled in later from the server, so the test polls the entity itself
		// rather than the view.
		idleUntil(() -> teacher.avatar != null && teacher.avatar.endsWith("files/avatar/3001.png"));

		// Answering enters an audio-only room, and this parent's mask is then hidden.
		a.findViewById(R.id.group_phone_answer).performClick();
		idleUntil(() -> "通话中".equals(text(a.getWindow().getDecorView(), R.id.group_phone_status)));
		assertTrue(av.getIsInRoom());
		assertEquals(AvMode.AV_MODE_AUDIO, av.getAvMode());
		assertEquals(View.GONE, adapter.getView(1, null, grid).findViewById(R.id.im_phone_list_item_iv_mask).getVisibility());

		// Declining after answering hangs up: the screen finishes and the AV room is left within
		// the click.
		a.findViewById(R.id.group_phone_decline).performClick();
		assertTrue(a.isFinishing());
		assertFalse(av.getIsInRoom());
	}
}
