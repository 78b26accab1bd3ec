/*
 * File helpers for browsing and picking files: classification by extension, listing and recursive
 * name search into a list the caller owns, size text, renaming and deleting. Classification
 * depends on getExtension, which lowercases the text after the last dot of the last path segment.
 * Four fixed extension lists then choose the icon and drive isImage, isAudio and isExcluded.
 */
package com.android.hht.superproject.g;

import com.android.hht.superparent.R;
import com.android.hht.superparent.util.HHTUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 文件工具：列表、搜索、类型图标、大小、重命名和删除。
 */
public class FileUtils {

	/**
	 * Entries are lowercase without the dot, matching getExtension's output, so "PHOTO.JPG" counts
	 * as an image.
	 */
	private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
	private static final List<String> AUDIO = Arrays.asList("mp3", "amr", "wav", "aac", "m4a", "ogg");
	private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "flv", "rmvb");
	private static final List<String> DOC = Arrays.asList("txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf");

	/** 用文件夹里的文件替换 list 的内容 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static void listFiles(File dir, List list) {
		// The list is cleared first, so an unreadable folder leaves it empty; the order is
		// whatever listFiles returns.
		list.clear();
		File[] files = dir.listFiles();
		if (files != null) {
			list.addAll(Arrays.asList(files));
		}
	}

	/** 按文件名取类型图标 */
	public static int getFileIcon(String fileName, boolean large) {
		String ext = getExtension(fileName);
		// Lists are checked in the order image, audio, video, doc; a missing or unknown extension
		// gets the generic icon.
		if (IMAGE.contains(ext)) {
			return R.drawable.lib_file_image;
		}
		if (AUDIO.contains(ext)) {
			return R.drawable.lib_file_audio;
		}
		if (VIDEO.contains(ext)) {
			return R.drawable.lib_file_video;
		}
		if (DOC.contains(ext)) {
			return R.drawable.lib_file_doc;
		}
		return R.drawable.lib_file_other;
	}

	/** 文件大小文字 */
	public static String formatFileSize(File file) {
		return formatFileSize(file.length());
	}

	/** 扩展名（小写，不含点） */
	public static String getExtension(String path) {
		if (path == null) {
			return "";
		}
		// The dot is looked for only in the last segment, so "a.b/file" gives "" and ".hidden"
		// gives "hidden".
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
	}

	public static String formatFileSize(long size) {
		return CommonUtils.formatFileSize(size);
	}

	/** 上一级路径 */
	public static String getParentPath(String path) {
		return new File(path).getParent();
	}

	public static boolean isImage(String path) {
		return IMAGE.contains(getExtension(path));
	}

	public static boolean isAudio(String path) {
		return AUDIO.contains(getExtension(path));
	}

	/** 在 root 下按名字递归搜索文件（type "3"：文件和文件夹都找） */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static void search(String type, File root, String keyword, List list) {
		File[] files = root.listFiles();
		if (files == null) {
			return;
		}
		// The substring match ignores case and an empty keyword matches everything. A matching
		// folder is added and then also searched, so results come in depth-first listing order. A
		// null keyword throws.
		String key = keyword.toLowerCase(Locale.US);
		for (File file : files) {
			if (file.getName().toLowerCase(Locale.US).contains(key)) {
				list.add(file);
			}
			if (file.isDirectory()) {
				search(type, file, keyword, list);
			}
		}
	}

	/** 是否普通文件夹（不是应用的根文件夹） */
	public static boolean isNotAppFolder(String path) {
		// File normalizes both paths and drops the trailing slash, so the app folder matches with
		// or without it; links are not resolved.
		return !new File(path).equals(new File(CommonUtils.getAppFolderPath()));
	}

	/** 同一文件夹里是否已有这个名字 */
	public static boolean nameExists(String newName, String parentDir) {
		return new File(parentDir, newName).exists();
	}

	/** 重命名 */
	public static boolean rename(File file, String newName) {
		return file.renameTo(new File(file.getParentFile(), newName));
	}

	/** 删除文件夹 */
	public static void deleteFolder(File dir) {
		HHTUtils.deleteFile(dir.getPath());
	}

	/** 删除文件 */
	public static void deleteFile(File file) {
		file.delete();
	}

	/**
	 * 选择文件时是否排除此文件：隐藏文件都排除；作业和老师圈只收图片、音频、视频和文档
	 */
	public static boolean isExcluded(String fileName, com.android.hht.superproject.c.SelectFilePurpose mode) {
		// Names starting with a dot are excluded in every mode, IM included; after that IM accepts
		// any name.
		if (fileName == null || fileName.startsWith(".")) {
			return true;
		}
		if (mode == com.android.hht.superproject.c.SelectFilePurpose.IM) {
			return false;
		}
		String ext = getExtension(fileName);
		return !(IMAGE.contains(ext) || AUDIO.contains(ext) || VIDEO.contains(ext) || DOC.contains(ext));
	}
}
