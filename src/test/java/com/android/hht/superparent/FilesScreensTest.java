/*
 * Smoke-tests four screens under Robolectric: the fixed My Downloads list, WebPageActivity's
 * offline handling and title menu, ChildInfoSliding's child list, and TempActivity's hand-off to
 * the main screen. network() swaps the shadow ConnectivityManager's active network between a
 * connected Wi-Fi network and none. menu() opens the title popup, clicks a grid cell by position
 * and checks that the popup closed.
 */
package com.android.hht.superparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.hht.superproject.g.SharedPrefs;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** MyDownloadActivity, WebPageActivity, ChildInfoSliding and TempActivity. */
@RunWith(RobolectricTestRunner.class)
public class FilesScreensTest {

	/**
	 * Gives the web page its URLs under server.url() + "files/", and is also running while
	 * ChildInfoSliding loads its list.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	private static void frames() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	@Test
	public void myDownloadsListOpens() {
		MyDownloadActivity activity = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.mydownload_listview);
		assertEquals("我的下载", ((TextView) activity.findViewById(R.id.home_title)).getText().toString());
		// The list has 15 entries although the test creates no files, so its contents are fixed.
		assertEquals(15, list.getAdapter().getCount());
		frames();
		assertEquals("写作手法总结.png", ((TextView) list.getChildAt(0).findViewById(R.id.picture_name)).getText().toString());
		// The download control only shows a toast.
		list.getChildAt(0).findViewById(R.id.whether_to_download).performClick();
		assertEquals("下载", ShadowToast.getTextOfLatestToast());
	}

	private static void network(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the screen sees being offline.
		shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private static void menu(WebPageActivity activity, int position) {
		activity.findViewById(R.id.title_text).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = popup.getContentView().findViewById(R.id.webview_gv);
		frames();
		grid.performItemClick(grid.getChildAt(position), position, position);
		assertTrue(!popup.isShowing());
	}

	@Test
	public void webPageLoadsCopiesRefreshesAndOpensInBrowser() {
		// The network is switched off before the activity is built, so it starts with the offline
		// layout and toast.
		network(false);
		String url = server.url() + "files/help/index.html";
		WebPageActivity activity = Robolectric.buildActivity(WebPageActivity.class,
				new Intent().putExtra("url", url)).setup().get();
		WebView web = activity.findViewById(R.id.webview);
		View offline = activity.findViewById(R.id.network_judgment_rl);
		assertEquals(View.VISIBLE, offline.getVisibility());
		assertEquals("网络未连接，点击页面重试", ShadowToast.getTextOfLatestToast());

		network(true);
		// Once connected, tapping the offline layout hides it and loads the original URL.
		offline.performClick();
		assertEquals(View.GONE, offline.getVisibility());
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		// Cell 0 copies the page URL to the clipboard.
		menu(activity, 0);
		ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());

		// Another page is loaded first so the refresh in cell 1 can be seen to load the original
		// URL again.
		web.loadUrl(server.url() + "files/other.html");
		menu(activity, 1);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		// Cell 2 hands the URL to an ACTION_VIEW intent.
		menu(activity, 2);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(url, browser.getDataString());
	}

	@Test
	public void childInfoSlidingFetchesTheChildren() {
		SharedPrefs prefs = new SharedPrefs(RuntimeEnvironment.getApplication(), "UserInfo");
		// The user id is committed to the UserInfo prefs before the activity is built, so it is
		// already stored when the screen starts.
		prefs.putString("user_id", "1001");
		prefs.commit();
		ChildInfoSliding activity = Robolectric.buildActivity(ChildInfoSliding.class).setup().get();
		// Waits until two children have arrived in the activity's list.
		ServerRule.idleUntil(() -> activity.list.size() == 2);
		activity.findViewById(R.id.bt_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tempActivityOpensTheMainScreen() {
		TempActivity activity = Robolectric.buildActivity(TempActivity.class).setup().get();
		// TempActivity starts SuperActivity and finishes itself straight away.
		assertEquals(SuperActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
