/*
 * Stand-in for xUtils 2's com.lidroid.xutils.exception.DbException: the checked exception of the
 * download list's store (thrown by the app's download.DownloadManager).
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
