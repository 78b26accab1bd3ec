/*
 * Downloads a firmware package from the URL passed to startDownload into /mnt/sdcard/SuperFile,
 * then launches the installer on the downloaded file. Progress is recorded in the "downloadTask"
 * preferences: "fail" when a download starts and "success" with the URL when it completes. On
 * success a broadcast with ACTION carries the level, log and version read from the static
 * parameterInfo, so callers fill parameterInfo before starting. The singleton shares a static
 * context and HttpHandler; stopDownload and resumeDownload act on whichever handler the latest
 * attempt created.
 */
package com.android.hht.superparent.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.hht.superparent.entity.UpdateDataInfo;
import com.android.hht.superparent.util.HHTUtils;
import com.android.hht.superparent.util.LogUtils;
import com.android.hht.superparent.util.PublicUtils;
import com.android.hht.superparent.util.SharedPrefUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class UpdatePackageManager {

	private static UpdatePackageManager instance;

	static Context context;

	public static HttpHandler httpHandler;
	/**
	 * Broadcast action sent with the update details once the package is on disk.
	 */
	String ACTION="com.hht.system.new.version";
	public static UpdateDataInfo parameterInfo = new UpdateDataInfo();
	/** 下载失败后连续重试的次数，最多 3 次 */
	private int retries;

	private UpdatePackageManager() {

	}

	public static Intent getApkFileIntent(String apkFile) {
		return getIntent(apkFile, "application/vnd.android.package-archive");
	}

	public static UpdatePackageManager getInstance(Context ctx) {
		context = ctx;
		if (instance == null) {
			instance = new UpdatePackageManager();
		}
		return instance;
	}

	// 设置打开文件的intent
	public static Intent getIntent(String path, String type) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), type);
		return intent;
	}

	/**
	 * 继续下载
	 */
	public void resumeDownload() {
		if (httpHandler != null) {
			httpHandler.resume();
		}
	}

	public void startDownload(final String firewareurl) {

		HttpUtils httpUtils = new HttpUtils();
		LogUtils.d("The UpdatePackage Download Address == " + firewareurl);
		if (!HHTUtils.isEmpty(firewareurl)) {
			
				// The target is a directory and auto-rename is on, so the file name comes from the
				// response. That is why onSuccess opens responseInfo.result's path, not a fixed
				// name.
				httpHandler = httpUtils.download(firewareurl,
						"/mnt/sdcard/SuperFile", true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
						true, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
						new RequestCallBack<File>() {
					@Override
					public void onStart() {
						LogUtils.d("Start Download");
						PublicUtils.showToast(context, "正在下载请稍后！！！！");
						SharedPrefUtil taskTime=new SharedPrefUtil(context, "downloadTask");
						// The state reads "fail" with no URL until onSuccess overwrites it, so a
						// download that never finishes is never recorded as successful.
						taskTime.putString("downloadState", "fail");
						taskTime.putString("firewareurl", null);
						taskTime.commit();
						
						super.onStart();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override

					public void onSuccess(ResponseInfo<File> responseInfo) {
						// Cleared so the next download gets its full set of retries.
						retries = 0;
						Intent versionIntent = new Intent(ACTION);
						versionIntent.putExtra("hasupdate", parameterInfo.getHasupdate());
						versionIntent.putExtra("firewarelog", parameterInfo.getFirewarelog());
						versionIntent.putExtra("version", parameterInfo.getVersion());
						
						LogUtils.d("update package Level == "+parameterInfo.getHasupdate()
								+ "  update package Introduce == "+parameterInfo.getFirewarelog());
						context.sendBroadcast(versionIntent);
						
						SharedPrefUtil taskTime=new SharedPrefUtil(context, "downloadTask");
						taskTime.putString("downloadState", "success");
						// Stores the URL from parameterInfo, not the firewareurl argument.
						taskTime.putString("firewareurl", parameterInfo.getFirewareurl());
						taskTime.commit();
						
						LogUtils.d(taskTime.getString("firewareurl", "The Test get FIREWARE_URL"));
						LogUtils.d("The UpdatePackage Download Success!!!!");
						// 启动安装
						Intent intent = getApkFileIntent(responseInfo.result.getPath());
						
						context.startActivity(intent);
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						// The post-increment allows three retries: failures with retries at 0, 1
						// and 2 restart the download; the fourth failure sees 3 < 3 as false and
						// resets. Without a network the count is not incremented, because the
						// check short-circuits.
						if (PublicUtils.isNetWork(context) && !HHTUtils.isEmpty(firewareurl) && retries++ < 3) {
								// Each retry replaces the static httpHandler, so stopDownload
								// cancels the newest attempt.
								startDownload(firewareurl);
								LogUtils.d("Download Fail，ReTrying......!");
						} else {
							retries = 0;
							LogUtils.d("Download Fail! the net is unconnected, the address is null or 3 retries failed!!");
						}
					}
				});
				
		}

	}

	public void stopDownload() {
		if (httpHandler != null) {
			httpHandler.cancel();
		}
	}
	
}
