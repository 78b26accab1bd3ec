/*
 * Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException: the failure handed to
 * RequestCallBack.onFailure when a download fails (HTTP error status or I/O error).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
