/*
 * Background service that checks CheckUpdateDao for a newer app version when the network is up,
 * first 60 seconds after creation and then every 24 hours. When an update is found,
 * UpdatePackageManager downloads it if isWifiAutoDownload is set; otherwise its URL is stored
 * under "firewareurl" in the "updateApk" preferences. onDestroy cancels the Timer, which ends the
 * checks.
 */
package com.android.hht.superparent.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.hht.superparent.entity.UpdateDataInfo;
import com.android.hht.superparent.update.CheckUpdateDao;
import com.android.hht.superparent.update.UpdatePackageManager;
import com.android.hht.superparent.util.HHTUtils;
import com.android.hht.superparent.util.LogUtils;
import com.android.hht.superparent.util.PublicUtils;
import com.android.hht.superparent.util.SharedPrefUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Checks for an update package once a day while the service lives.
 */
public class UpdateService extends Service {

	
	 /**
	  * Chooses between downloading at once and only recording the URL; it starts false and nothing
	  * in this class changes it.
	  */
	 boolean isWifiAutoDownload=false;
	/**
	 * Created in onCreate and cancelled in onDestroy, so it lives exactly as long as the service.
	 */
	private Timer timer;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
    public void onCreate() {
		LogUtils.d("The CheckUpdatePackageService is Running!!!!");
		
	
		timer = new Timer();
		// The delay is 60*1000 = 60,000 ms and the period is 24*60*60*1000 = 86,400,000 ms; the
		// task runs on the Timer's own thread, so the network request stays off the main thread.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				LogUtils.d("The Timer is Running !!!!!!!");
			if(PublicUtils.isNetWork(getApplicationContext())){
				
				LogUtils.d("The NetWork is connected,please go on!!!");
				UpdateDataInfo updateDataInfo = CheckUpdateDao.getUpdateInfo(
						"SuperJJParents", HHTUtils.getVersionName(getApplicationContext()));

				// A null result ends this run, and the next check comes one period later.
				if (updateDataInfo == null)
					return;
				LogUtils.d("Exist UpdatePackage ,please download if need!!");
				String firewareurl=updateDataInfo.getFirewareurl();

				// Removes the whole download folder before a new download, so an older package
				// cannot remain; without one the downloaded package stays.
				if (isWifiAutoDownload && HHTUtils.isExistFile("/mnt/sdcard/SuperFile")) {
					HHTUtils.deleteFile("/mnt/sdcard/SuperFile");
				}

				if(isWifiAutoDownload){
					LogUtils.d("The User open auto download");
					//开启自动下载
					 UpdatePackageManager.getInstance(
				              getApplicationContext()).startDownload(firewareurl);

				}else{
					LogUtils.d("The User not open auto download");	
				      //在设置里直接标记
					  SharedPrefUtil shared=  new SharedPrefUtil(getApplicationContext(), "updateApk");
					  // Any earlier URL is overwritten, so only the most recently found package
					  // address is kept.
					  shared.putString("firewareurl", updateDataInfo.getFirewareurl());
					  shared.commit();
				}
			}else{
				
				LogUtils.d("The NetWork is unconnected,please check the wifi!!!!!");
			}
			}
		}, 60*1000,24*60*60*1000);
	
	}
	
	@Override
    public void onStart(Intent intent, int startId) {
	}

	@Override
	public void onDestroy() {
		// A run already in progress is allowed to finish, but no further runs are scheduled.
		timer.cancel();
		super.onDestroy();
	}

}
