/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo: what a finished request hands to
 * RequestCallBack.onSuccess (for a download, result is the saved file).
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public final T result;
	public final int statusCode;

	public ResponseInfo(T result, int statusCode) {
		this.result = result;
		this.statusCode = statusCode;
	}
}
