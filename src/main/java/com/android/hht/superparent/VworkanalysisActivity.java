/*
 * Shows the video homework analysis page in an XWalkView loaded from the app's assets, with wkcid
 * and childuid in the route. A JsCallbakInterface exposed as NativeInterface lets the page read
 * ids, show toasts, close the screen or start a video. The lifecycle methods pass pause, resume
 * and destroy on to the view.
 */
package com.android.hht.superparent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkUIClient.LoadStatus;
import org.xwalk.core.XWalkView;

/**
 * 视频作业解析页：index.html#/exam/vworkanalysis/{wkcid}/{childuid}。
 * 从这里看的视频（PlayVedioActivity，workoranalysis "1"）放完回到本页。
 */
public class VworkanalysisActivity extends RootActivity {

	Context mContext = null;
	private XWalkView mXWalkView = null;
	String childuid, wkcid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		childuid = getIntent().getStringExtra("childuid");
		wkcid = getIntent().getStringExtra("wkc_id");
		setContentView(R.layout.video_work_web);
		mXWalkView = (XWalkView) findViewById(R.id.xwalkview);
		// Registered before load, so the page's script can reach it from the start.
		mXWalkView.addJavascriptInterface(new JsCallbakInterface(), "NativeInterface");
		mXWalkView.setUIClient(new XWalkUIClient(mXWalkView) {
			@Override
			public void onPageLoadStarted(XWalkView view, String url) {
				// The loading dialog shows when each page load starts and is dismissed when it
				// stops, whatever the LoadStatus.
				CommonUtils.showLoading(mContext);
			}

			@Override
			public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
				CommonUtils.dismissLoading();
			}
		});
		// The ids are joined into the hash route, for example wkcid "12" and childuid "34" give
		// .../vworkanalysis/12/34; a missing extra becomes the text "null".
		mXWalkView.load("file:///android_asset/index.html#/exam/vworkanalysis/" + wkcid + "/" + childuid, null);
	}

	@Override
	public void onPause() {
		super.onPause();
		mXWalkView.pauseTimers();
		mXWalkView.onHide();
	}

	@Override
	public void onResume() {
		super.onResume();
		mXWalkView.resumeTimers();
		mXWalkView.onShow();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mXWalkView.onDestroy();
	}

	public class JsCallbakInterface {
		@JavascriptInterface
		public String getchildinfo() {
			// Returns child_id from child_info, not the childuid extra this screen was opened
			// with.
			return new SharedPrefs(mContext, "child_info").getString("child_id", "");
		}

		@JavascriptInterface
		public String getwkcid() {
			return wkcid;
		}

		@JavascriptInterface
		public void finish() {
			VworkanalysisActivity.this.finish();
		}

		@JavascriptInterface
		public void showToast(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
		}

		@JavascriptInterface
		public void playvedio(String playurl, String videoid) {
			// Does nothing unless canPlayVideo allows it for the "wifi_player" setting and the URL
			// is non-empty.
			if (CommonUtils.canPlayVideo(mContext, "wifi_player") && !TextUtils.isEmpty(playurl)) {
				Intent in = new Intent(mContext, PlayVedioActivity.class);
				in.putExtra("url", playurl);
				in.putExtra("videoid", videoid);
				in.putExtra("childuid", childuid);
				in.putExtra("wkc_id", wkcid);
				in.putExtra("workoranalysis", "1");
				startActivity(in);
				// This screen closes after starting the player, so it is not left under the
				// player.
				VworkanalysisActivity.this.finish();
			}
		}
	}
}
