/*
 * Checks for a newer version off the main thread and acts on the answer on the main thread.
 * onPreExecute shows the shared loading dialog. doInBackground passes the first two execute
 * arguments, product name then current version name, to CheckUpdateDao. onPostExecute closes the
 * dialog and records the result in the "Settings" preferences. When a version was found it
 * announces it, starts the download and signals the settings screen; a null result means none was
 * found.
 */
package com.android.hht.superproject.f;

import android.content.Context;
import android.os.AsyncTask;

import com.android.hht.superparent.R;
import com.android.hht.superparent.entity.CallbackBundleType;
import com.android.hht.superparent.entity.UpdateDataInfo;
import com.android.hht.superparent.update.CheckUpdateDao;
import com.android.hht.superparent.update.UpdatePackageManager;
import com.android.hht.superparent.util.CallbackUtils;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;

/**
 * 检查新版本：execute(产品名, 当前版本名)。
 * 有新版本时在 "Settings" 里记下 has_new_version、version、log，并置 new_task_in_download
 * （设置界面再点“版本更新”时显示这些内容），开始下载新版本（下载完成后打开安装），再通知设置界面显示新版本标记；
 * 没有时提示已是最新版本。
 */
public class CheckUpdateTask extends AsyncTask<String, Void, UpdateDataInfo> {

	private final Context mContext;

	public CheckUpdateTask(Context context) {
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		CommonUtils.showLoading(mContext);
	}

	@Override
	protected UpdateDataInfo doInBackground(String... params) {
		// params needs at least two entries; with fewer this throws ArrayIndexOutOfBoundsException
		// on the worker thread.
		return CheckUpdateDao.getUpdateInfo(params[0], params[1]);
	}

	@Override
	protected void onPostExecute(UpdateDataInfo info) {
		CommonUtils.dismissLoading();
		SharedPrefs settings = new SharedPrefs(mContext, "Settings");
		// Both flags are written for every result, so a check that finds nothing clears flags left
		// by an earlier check; version and log keep their old values then.
		settings.putBoolean("has_new_version", info != null);
		settings.putBoolean("new_task_in_download", info != null);
		if (info != null) {
			settings.putString("version", info.getVersion());
			settings.putString("log", info.getFirewarelog());
		}
		settings.commit();
		if (info != null) {
			CommonUtils.showToast(mContext, String.format(mContext.getString(R.string.lib_new_version), info.getVersion()));
			// The whole record is stored before startDownload is called, so the download code can
			// read it.
			UpdatePackageManager.parameterInfo = info;
			UpdatePackageManager.getInstance(mContext).startDownload(info.getFirewareurl());
			// 设置界面以 SettingActivity.TAG（"SettingActivity"）注册该回调
			CallbackUtils.callCallback("SettingActivity", CallbackBundleType.CALLBACK_EXIST_UPDATE, null);
		} else {
			CommonUtils.showToast(mContext, R.string.lib_no_new_version);
		}
	}
}
