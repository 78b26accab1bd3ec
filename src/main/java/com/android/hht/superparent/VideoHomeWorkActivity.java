/*
 * Hosts a bundled HTML homework page in an XWalkView and connects it to native code. onCreate
 * builds the page route from the homework id and child id in the Intent. It registers
 * JsCallbakInterface as "NativeInterface" so page scripts can read ids, show toasts, start the
 * video player or login screen, and close this activity with a result. Lifecycle calls, new
 * intents and activity results are passed on to the view, and the back key is handed to the page
 * instead of closing the activity.
 */
package com.android.hht.superparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.hht.superparent.util.Session;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;
import com.umeng.analytics.MobclickAgent;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkUIClient.LoadStatus;
import org.xwalk.core.XWalkView;

/**
 * 作业播放界面类
 */
public class VideoHomeWorkActivity extends RootActivity {
	
	Context mContext = null;
	private XWalkView mXWalkView = null;
	String childuid,wkcid;
	
	public void closePicView(){
		// Runs the page's closePicView function; the back key calls this so that the page decides
		// how to react.
		mXWalkView.load("javascript:closePicView()", null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		childuid = intent.getStringExtra("childuid");
		wkcid = intent.getStringExtra("wkc_id");
		setContentView(R.layout.video_work_web);
		
		mXWalkView = (XWalkView) findViewById(R.id.xwalkview);
		// Registered before the first load so the bridge is already in place when the page's
		// scripts run.
		mXWalkView.addJavascriptInterface(new JsCallbakInterface(), "NativeInterface");
		// The route ends with wkc_id and then childuid; for example, ids 12 and 34 give
		// #/exam/dovwork/12/34.
		mXWalkView.load("file:///android_asset/index.html#/exam/dovwork/"+wkcid+"/"+childuid,null);
		mContext = this;
		MobclickAgent.onEvent(mContext, "view_jobs", "查看作业次数");
		// The loading indicator is shown each time a page load starts and dismissed each time one
		// stops, whatever the load status.
		mXWalkView.setUIClient(new XWalkUIClient(mXWalkView){
			@Override
			public void onPageLoadStarted(XWalkView view, String url) {
				CommonUtils.showLoading(mContext);
			}
			@Override
			public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
				CommonUtils.dismissLoading();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mXWalkView != null) {
			mXWalkView.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mXWalkView != null) {
            // Pauses the view's timers and hides it while the activity is in the background;
            // onResume reverses both steps.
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

	@Override
    public void onDestroy() {
        super.onDestroy();
        if (mXWalkView != null) {
            mXWalkView.onDestroy();
        }
    }
	
	@Override
    public void onNewIntent(Intent intent) {
        if (mXWalkView != null) {
        	mXWalkView.onNewIntent(intent);
        }
    }
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's down event is consumed and turned into a page call; every other
		// event goes to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			closePicView();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	public class JsCallbakInterface {
		@JavascriptInterface
		public String getchildinfo(){
			SharedPrefs spf = new SharedPrefs(mContext, "child_info");
			return spf.getString("child_id","");
		}
		
		@JavascriptInterface
		public String getwkcid(){
			return wkcid;
		}
		
		@JavascriptInterface
		public void jumpWlist(){
			Intent reIntent = new Intent();;
			// Sets the session flag "isRefreshHomeWorkList" before returning RESULT_OK; the finish
			// method below returns RESULT_CANCELED and sets no flag.
			Session.getSession().put("isRefreshHomeWorkList", true);
			setResult(Activity.RESULT_OK, reIntent);
			((VideoHomeWorkActivity) mContext).finish();
		}
		
		@JavascriptInterface
		public void finish(){
			Intent reIntent = new Intent();;
			setResult(Activity.RESULT_CANCELED, reIntent);
			((VideoHomeWorkActivity) mContext).finish();
		}
		
		@JavascriptInterface
		public void showToast(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
		}
		
		@JavascriptInterface
		public void playvedio(String playurl, String videoid) {
			// The player opens only when CommonUtils.canPlayVideo(mContext, "wifi_player") holds and a URL is given.
			// Otherwise the call does nothing.
			if(CommonUtils.canPlayVideo(mContext, "wifi_player")){
				if(!TextUtils.isEmpty(playurl)){
					// The player receives the URL, the video id, both ids held by this screen and
					// workoranalysis "0", and this activity closes once the player is started.
					Intent in = new Intent(mContext, PlayVedioActivity.class);  
					in.putExtra("url", playurl);  
					in.putExtra("videoid",videoid);  
					in.putExtra("childuid",childuid); 
					in.putExtra("wkc_id",wkcid);
					in.putExtra("workoranalysis","0");
					mContext.startActivity(in); 
					((VideoHomeWorkActivity) mContext).finish();
				}
			}
		}
		
		/**
		 * 登录
		 */
		@JavascriptInterface
		public void userlogin() {
			SharedPrefs spf = new SharedPrefs(mContext, "UserInfo");
			String userId = spf.getString("user_id","");
			// The login screen opens only when no user_id is stored in "UserInfo"; otherwise the
			// call does nothing.
			if(TextUtils.isEmpty(userId)){
				Intent in = new Intent(mContext, LoginActivity.class);  
				startActivity(in);  
			}
		}	
	}
	
}
