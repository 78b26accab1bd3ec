/*
 * Holds one process-wide DownloadManager in a static field and starts this unbound service when
 * that manager is first created.
 */
package com.android.hht.superparent.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 下载服务：持有唯一的下载队列；服务在运行，界面关掉后下载也继续。
 */
public class DownloadService extends Service {

	private static DownloadManager DOWNLOAD_MANAGER;

	/**
	 * The first call creates the manager and starts the service; every later call returns the same
	 * instance.
	 */
	public static DownloadManager getDownloadManager(Context appContext) {
		if (DOWNLOAD_MANAGER == null) {
			DOWNLOAD_MANAGER = new DownloadManager();
			appContext.startService(new Intent(appContext, DownloadService.class));
		}
		return DOWNLOAD_MANAGER;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding returns null; callers reach the manager only through the static getter.
		return null;
	}
}
