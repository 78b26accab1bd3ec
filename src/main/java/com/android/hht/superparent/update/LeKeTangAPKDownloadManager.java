/*
 * Downloads one APK from a fixed URL to a fixed file on external storage and opens the package
 * installer when the download finishes. getInstance saves the given context in a static field on
 * every call and returns a lazily created singleton. setProgress must be called before
 * startDownload, because onLoading forwards byte counts to that callback. The running HttpHandler
 * is kept in a static field.
 */
package com.android.hht.superparent.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.hht.superparent.entity.UpdateDataInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class LeKeTangAPKDownloadManager {

	private static LeKeTangAPKDownloadManager instance;
	
	private static final String apkUrl = "http://r.leleketang.com/dat/download/SchoolFantasyHonghe.apk";
	
	static Context context;
	
	public static HttpHandler httpHandler;
	public static UpdateDataInfo parameterInfo = new UpdateDataInfo();
	DownloadProgress download;
	
	private LeKeTangAPKDownloadManager() {

	}

	/**
	 * Pairs the file with the APK MIME type so that the system package installer handles the VIEW
	 * intent.
	 */
	final Intent getApkFileIntent(String apkFile) {
		return getIntent(apkFile, "application/vnd.android.package-archive");
	}

	public static LeKeTangAPKDownloadManager getInstance(Context ctx) {
		// Replaced on every call, so onSuccess starts the installer with the most recently passed
		// context.
		context = ctx;
		if (instance == null) {
			instance = new LeKeTangAPKDownloadManager();
		}
		return instance;
	}
	
	private Intent getIntent(String path, String type) {
		Intent intent = new Intent();
		// Needed because the stored context may not be an Activity, and starting an activity from
		// such a context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), type);
		return intent;
	}

	
	public void setProgress(DownloadProgress download){
		this.download = download;
	}
	
	public void startDownload() {
		
		HttpUtils httpUtils = new HttpUtils();
		
		// Resume is on, so a partial file at this path is continued. Auto-rename is off, so the
		// file keeps the fixed name that onSuccess opens.
		httpHandler = httpUtils.download(apkUrl,
			    "/mnt/sdcard/SuperFile/SchoolFantasyHonghe.apk",
			    true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
			    false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
			    new RequestCallBack<File>() {

			        @Override
			        public void onStart() {
			            super.onStart();
			        }

			        @Override
			        public void onLoading(long total, long current, boolean isUploading) {
			            // Reports total and downloaded byte counts to the callback set through
			            // setProgress.
			            download.setProgress(total,current);
			            super.onLoading(total, current, isUploading);
			        }

			        @Override
			        public void onSuccess(ResponseInfo<File> responseInfo) {
			        	// 启动安装
		                Intent intent = getApkFileIntent("/mnt/sdcard/SuperFile/SchoolFantasyHonghe.apk");
		                LeKeTangAPKDownloadManager.context.startActivity(intent);
			        }


					@Override
					public void onFailure(HttpException error, String msg) {
					}

			    });
		
	}

	public static interface DownloadProgress {

		public abstract void setProgress(long total, long current);
	}
}
