package com.android.hht.superparent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.TextView;

import com.android.hht.superparent.code.CaptureActivity;
import com.android.hht.superproject.g.SharedPrefs;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.State;

/** Test support for the child area: a logged-in parent, screens by Intent, results, scans. */
abstract class ChildTestBase {

	@Rule
	public ServerRule server = new ServerRule();

	final Context ctx = RuntimeEnvironment.getApplication();

	/** What login leaves in the preferences: the parent, and the current child (or none). */
	void login(String parentUid, String realname, String childUid) {
		SharedPrefs user = new SharedPrefs(ctx, "UserInfo");
		user.putString("user_id", parentUid);
		user.putString("realname", realname);
		user.commit();
		SharedPrefs child = new SharedPrefs(ctx, "child_info");
		child.putString("child_id", childUid);
		child.commit();
	}

	interface Change {
		void apply(State s) throws Exception;
	}

	/** Changes the server's state (setup only). */
	void edit(Change change) {
		server.read(s -> {
			try {
				change.apply(s);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return null;
		});
	}

	String pref(String file, String key) {
		return new SharedPrefs(ctx, file).getString(key, null);
	}

	String child(String uid, String key) {
		return server.read(s -> s.child(uid).optString(key));
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the screen that a started for its result, as the system would. */
	static <T extends Activity> T follow(Activity a, Class<T> cls, IntentForResult r) {
		org.junit.Assert.assertEquals(cls.getName(), r.intent.getComponent().getClassName());
		return start(cls, r.intent);
	}

	/** Hands b's result back to a. */
	static void back(Activity a, IntentForResult r, Activity b) {
		shadowOf(a).receiveResult(r.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
		ServerRule.idleUntil(() -> true);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Shows the camera a frame (NV21, the preview size) holding a QR code of the text. */
	static void scan(CaptureActivity capture, String content) throws Exception {
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300,
				java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
		byte[] frame = new byte[w * h * 3 / 2];
		int left = (w - 300) / 2, top = (h - 300) / 2;
		for (int i = 0; i < frame.length; i++) {
			int x = i % w - left, y = i / w - top;
			boolean dark = i < w * h && x >= 0 && x < 300 && y >= 0 && y < 300 && m.get(x, y);
			frame[i] = (byte) (i >= w * h ? 128 : dark ? 0 : 255);
		}
		shadowOf(camera).invokePreviewCallback(frame);
	}
}
