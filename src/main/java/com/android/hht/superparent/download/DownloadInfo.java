package com.android.hht.superparent.download;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * 一个下载任务：地址、保存位置、进度和当前的请求。
 */
public class DownloadInfo {

	private final String downloadUrl;
	private final String fileName;
	private final String fileSavePath;
	private final boolean autoResume;
	private final boolean autoRename;
	private long progress;
	private long fileLength;
	private HttpHandler<File> handler;

	public DownloadInfo(String downloadUrl, String fileName, String fileSavePath, boolean autoResume,
			boolean autoRename) {
		this.downloadUrl = downloadUrl;
		this.fileName = fileName;
		this.fileSavePath = fileSavePath;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	boolean isAutoResume() {
		return autoResume;
	}

	boolean isAutoRename() {
		return autoRename;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	/** 取当前请求的状态，所以旧请求迟到的回调改不了它 */
	public HttpHandler.State getState() {
		return handler == null ? HttpHandler.State.WAITING : handler.getState();
	}

	public HttpHandler<File> getHandler() {
		return handler;
	}

	public void setHandler(HttpHandler<File> handler) {
		this.handler = handler;
	}
}
