/*
 * Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils: only download(), which saves a URL to a
 * file on a background thread (see HttpHandler).
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class HttpUtils {

	/**
	 * Downloads url to the file target. autoResume: an existing target is continued with a Range
	 * request (a server that answers 200 instead of 206 sends the whole file again). autoRename:
	 * when the reply names the file (Content-Disposition filename), the finished file is renamed
	 * to that name in the same folder.
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume,
			boolean autoRename, RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(url, target, autoResume, autoRename, callBack);
		handler.resume();
		return handler;
	}
}
