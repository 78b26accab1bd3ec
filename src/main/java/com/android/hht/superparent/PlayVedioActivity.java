package com.android.hht.superparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;

import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkUIClient.LoadStatus;
import org.xwalk.core.XWalkView;

public class PlayVedioActivity extends RootActivity {
	private XWalkView mXWalkView = null;
	Context mContext = null;
	private String workoranalysis, childuid, wkcid;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mXWalkView != null) {
			mXWalkView.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_vedio);

		Intent intent = getIntent();
		childuid = intent.getStringExtra("childuid");
		wkcid = intent.getStringExtra("wkc_id");
		workoranalysis = intent.getStringExtra("workoranalysis");
		mXWalkView = (XWalkView) findViewById(R.id.activity_crosswalk);
		String url = getIntent().getStringExtra("url");
		String videoid = getIntent().getStringExtra("videoid");
		// Extras are encoded as query values. A missing extra becomes the literal text "null".
		mXWalkView.load("file:///android_asset/videoContainer.html" + "?mp4url="
				+ Uri.encode(url) + "&videoid=" + Uri.encode(videoid) + "&wkcid=" + Uri.encode(wkcid), null);
		mContext = this;

		mXWalkView.setUIClient(new XWalkUIClient(mXWalkView) {
			@Override
			public void onPageLoadStarted(XWalkView view, String url) {
				// CommonUtils.showLoading on load start pairs with CommonUtils.dismissLoading on load stop for every page load.
				CommonUtils.showLoading(mContext);
			}

			@Override
			public void onPageLoadStopped(XWalkView view, String url,
					LoadStatus status) {
				CommonUtils.dismissLoading();
			}
		});

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		if (mXWalkView != null) {
			mXWalkView.onDestroy();

		}
		// Leaving this screen opens the list it came from, passing back childuid and wkc_id; a
		// destroy for a rotation or by the system, which builds the player again, opens nothing.
		if (isFinishing()) {
			zfinish();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (mXWalkView != null) {
			mXWalkView.onNewIntent(intent);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mXWalkView != null) {
			mXWalkView.pauseTimers();
			mXWalkView.onHide();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mXWalkView != null) {
			mXWalkView.resumeTimers();
			mXWalkView.onShow();
		}
	}

	public void zfinish() {
		// "0" returns to VideoHomeWorkActivity and any other value to VworkanalysisActivity. The
		// extra must be present, or equals throws.
		if (workoranalysis.equals("0")) {
			Intent back = new Intent(mContext, VideoHomeWorkActivity.class);
			back.putExtra("childuid", childuid);
			back.putExtra("wkc_id", wkcid);
			((Activity) mContext).startActivity(back);
		} else {
			Intent back = new Intent(mContext, VworkanalysisActivity.class);
			back.putExtra("childuid", childuid);
			back.putExtra("wkc_id", wkcid);
			((Activity) mContext).startActivity(back);
		}
	}
}
