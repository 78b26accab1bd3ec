/*
 * Small static helpers for empty-string checks, checking whether a file exists, recursive deletion
 * and reading the app's versionName.
 */
package com.android.hht.superparent.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * 字符串、文件和版本号工具。
 */
public class HHTUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isExistFile(String path) {
		return !isEmpty(path) && new File(path).exists();
	}

	/**
	 * 删除文件或整个文件夹
	 */
	public static void deleteFile(String path) {
		if (!isEmpty(path)) {
			deleteFile(new File(path));
		}
	}

	private static void deleteFile(File file) {
		// listFiles returns null for a plain file, which ends the recursion. Children are deleted
		// first because a folder must be empty before it can be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string when the package cannot be found.
			return "";
		}
	}
}
