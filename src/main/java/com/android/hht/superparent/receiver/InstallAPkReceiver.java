/*
 * Installs a downloaded update once a download-success broadcast arrives. The APK must sit at a
 * fixed path on external storage. The receiver shows a toast, checks the file against the running
 * app, and only then opens the system installer on it. The two static helpers build the VIEW
 * intent that hands the file to the installer.
 */
package com.android.hht.superparent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

public class InstallAPkReceiver extends BroadcastReceiver {

	private static final String UPDATEACTION = "com.hht.download.success";
	
	/**
	 * Tags the file with the APK MIME type so the package installer is the handler.
	 */
	public static Intent getApkFileIntent(String apkFile)
	  {
	    return getIntent(apkFile, "application/vnd.android.package-archive");
	  }
	 
	  public static Intent getIntent(String path, String type)
	  {
	    Intent intent = new Intent();
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.setAction("android.intent.action.VIEW");
	    // Any path is accepted here. A missing file only surfaces when the installer tries to open
	    // the URI.
	    intent.setDataAndType(Uri.fromFile(new File(path)), type);
	    return intent;
	  }

	  /**
	   * Returns true only if the archive can be parsed with signatures and its package name equals
	   * this app's. The installed signatures must also be non-null and equal to the archive's,
	   * element by element and in order. Any other outcome, including a lookup failure, gives
	   * false.
	   */
	  private static boolean isSignedAsThisApp(Context context, String apkPath)
	  {
	    try
	    {
	      PackageManager pm = context.getPackageManager();
	      PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
	      if (archive == null || archive.signatures == null
	          || !context.getPackageName().equals(archive.packageName))
	      {
	        return false;
	      }
	      PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
	      return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
	    }
	    catch (PackageManager.NameNotFoundException e)
	    {
	      return false;
	    }
	  }
	  
	@Override
	public void onReceive(Context context, Intent intent)
	{
	    if (UPDATEACTION.equals(intent.getAction()))
	    {
	    	Toast.makeText(context, "下载完成  ", Toast.LENGTH_SHORT).show();
	    	//在这里安装
	    	String apkPath = "/mnt/sdcard/SuperFile/SuperParentUpdate.apk";
	    	// If the check fails, only the toast is shown and nothing is installed.
	    	if (isSignedAsThisApp(context, apkPath))
	    	{
	    		context.startActivity(getApkFileIntent(apkPath));
	    	}
	    }
		
	}

}
