/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack: the progress and result
 * callbacks of a request. HttpHandler calls them on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/** Free slot for the caller (the download list keeps its row holder here). */
	protected Object userTag;

	public void setUserTag(Object userTag) {
		this.userTag = userTag;
	}

	public void onStart() {
	}

	public void onCancelled() {
	}

	/** total is -1 when the server gives no length; isUploading is always false for downloads. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
