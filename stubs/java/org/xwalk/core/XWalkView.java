/*
 * Stand-in for Crosswalk's org.xwalk.core.XWalkView (a web renderer): Android's own WebView with
 * JavaScript on. load(url, content) loads the URL, or the given HTML under that URL; a
 * "javascript:" URL runs in the current page. addJavascriptInterface is WebView's: the object is
 * reachable from the page under the name (a WebView lets the page call only the methods marked
 * with android.webkit.JavascriptInterface). The XWalkUIClient hears page-load start and stop; the
 * lifecycle calls go to WebView's pause/resume/destroy.
 */
package org.xwalk.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class XWalkView extends WebView {

	private XWalkUIClient uiClient;
	private boolean failed;

	public XWalkView(Context context) {
		this(context, null);
	}

	public XWalkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				failed = false;
				if (uiClient != null) {
					uiClient.onPageLoadStarted(XWalkView.this, url);
				}
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				if (request.isForMainFrame()) {
					failed = true;
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (uiClient != null) {
					uiClient.onPageLoadStopped(XWalkView.this, url,
							failed ? XWalkUIClient.LoadStatus.FAILED : XWalkUIClient.LoadStatus.FINISHED);
				}
			}
		});
	}

	public void load(String url, String content) {
		if (content != null) {
			loadDataWithBaseURL(url, content, "text/html", "UTF-8", url);
		} else {
			loadUrl(url);
		}
	}

	public void setUIClient(XWalkUIClient client) {
		uiClient = client;
	}

	/** Crosswalk uses it for its file chooser, which this stand-in lacks. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onHide() {
		onPause();
	}

	public void onShow() {
		onResume();
	}

	public void onDestroy() {
		destroy();
	}
}
