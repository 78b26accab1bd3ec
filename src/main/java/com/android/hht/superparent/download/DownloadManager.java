/*
 * Keeps an in-memory list of DownloadInfo entries and runs each one through xUtils
 * HttpUtils.download. Adding a download appends the entry and then calls resumeDownload at once,
 * which starts a request and stores its HttpHandler on the entry. stopDownload cancels that
 * handler. removeDownload stops the entry, drops it from the list and deletes its file unless the
 * state is SUCCESS. Each request is wrapped in ManagerCallBack, which writes the byte counts into
 * the entry and then forwards every event to the caller's callback. The int overloads look up the
 * entry by its position in the list.
 */
package com.android.hht.superparent.download;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载队列（只在内存里）：新建、暂停、继续和移除下载任务。
 */
public class DownloadManager {

	/**
	 * List position is the index the int overloads use; removing an entry moves every later entry
	 * down by one.
	 */
	private final List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();

	public int getDownloadInfoListCount() {
		return downloadInfoList.size();
	}

	public DownloadInfo getDownloadInfo(int index) {
		return downloadInfoList.get(index);
	}

	/** 新建下载任务并开始下载到 target */
	public void addNewDownload(String url, String fileName, String target, boolean autoResume,
			boolean autoRename, RequestCallBack<File> callback) throws DbException {
		DownloadInfo downloadInfo = new DownloadInfo(url, fileName, target, autoResume, autoRename);
		downloadInfoList.add(downloadInfo);
		resumeDownload(downloadInfo, callback);
	}

	public void resumeDownload(int index, RequestCallBack<File> callback) throws DbException {
		resumeDownload(downloadInfoList.get(index), callback);
	}

	public void resumeDownload(DownloadInfo downloadInfo, RequestCallBack<File> callback)
			throws DbException {
		// Each call builds a new HttpUtils request, and its handler replaces any earlier one on
		// the entry, so stopDownload can only cancel the latest request.
		HttpHandler<File> handler = new HttpUtils().download(downloadInfo.getDownloadUrl(),
				downloadInfo.getFileSavePath(), downloadInfo.isAutoResume(), downloadInfo.isAutoRename(),
				new ManagerCallBack(downloadInfo, callback));
		downloadInfo.setHandler(handler);
	}

	public void stopDownload(int index) throws DbException {
		stopDownload(downloadInfoList.get(index));
	}

	public void stopDownload(DownloadInfo downloadInfo) throws DbException {
		HttpHandler<File> handler = downloadInfo.getHandler();
		// The handler is null until resumeDownload has run for this entry.
		if (handler != null) {
			handler.cancel();
		}
	}

	public void removeDownload(int index) throws DbException {
		removeDownload(downloadInfoList.get(index));
	}

	/** 停止并移出队列；没下载完的文件一并删掉 */
	public void removeDownload(DownloadInfo downloadInfo) throws DbException {
		stopDownload(downloadInfo);
		downloadInfoList.remove(downloadInfo);
		// Any state other than SUCCESS, including a cancelled one, counts as unfinished, so the
		// partial file is deleted.
		if (downloadInfo.getState() != HttpHandler.State.SUCCESS) {
			new File(downloadInfo.getFileSavePath()).delete();
		}
	}

	/**
	 * 记下进度，再交给界面的回调（baseCallBack）。
	 */
	public static class ManagerCallBack extends RequestCallBack<File> {

		private final DownloadInfo downloadInfo;
		/**
		 * This field is not final: setBaseCallBack can replace it or set it to null, so each event
		 * method checks it for null before forwarding.
		 */
		private RequestCallBack<File> baseCallBack;

		ManagerCallBack(DownloadInfo downloadInfo, RequestCallBack<File> baseCallBack) {
			this.downloadInfo = downloadInfo;
			this.baseCallBack = baseCallBack;
		}

		public RequestCallBack<File> getBaseCallBack() {
			return baseCallBack;
		}

		public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
		}

		/** 界面把行的 holder 放在这里，由 baseCallBack 读取 */
		@Override
		public void setUserTag(Object userTag) {
			super.setUserTag(userTag);
			if (baseCallBack != null) {
				baseCallBack.setUserTag(userTag);
			}
		}

		@Override
		public void onStart() {
			if (baseCallBack != null) {
				baseCallBack.onStart();
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			// Progress is stored on the entry before forwarding, so it is recorded even when no
			// base callback is attached.
			downloadInfo.setFileLength(total);
			downloadInfo.setProgress(current);
			if (baseCallBack != null) {
				baseCallBack.onLoading(total, current, isUploading);
			}
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			if (baseCallBack != null) {
				baseCallBack.onSuccess(responseInfo);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			if (baseCallBack != null) {
				baseCallBack.onFailure(error, msg);
			}
		}

		@Override
		public void onCancelled() {
			if (baseCallBack != null) {
				baseCallBack.onCancelled();
			}
		}
	}
}
