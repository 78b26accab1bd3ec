package com.android.hht.superparent.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;
import android.widget.ImageView;

import com.android.hht.superparent.util.PublicUtils;
import com.android.hht.superparent.util.SuperConstants;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.util.TextUtils;

/**
 * 一个异步加载网络图片的实现，使用硬引用和软引用两级缓存。
 */
public class ImageDownloadThread {

	private static final String TAG = "ImageDownloader";
	private final static String MYDOWNPATH =  SuperConstants.DOWNLOAD_IMAGE_PATH; //文件保存路径
	/* 此为第一级缓存。LinkedHashMap的构造函数的参数accessOrder为true时，即会按照访问CacheSize超过限定大小删除最老的元素 */
	private static final int HARD_CACHE_CAPACITY = 10;
	private static final int DELAY_BEFORE_PURGE = 10 * 1000; // in milliseconds

	/* 第二级缓存。缓存回收策略是：内存不足时，GC会靠系统运行状态来决定 */
	final static ConcurrentHashMap sSoftBitmapCache = new ConcurrentHashMap(5);
	public static final int  SHAPETYPE_NONE = 101;// 非圆形
	public static final int  SHAPETYPE_ROUND = 102;// 圆形
	public static final int  SHAPETYPE_SQUARE = 103;// 四方形
	private int mImageWidth = 1024;
	private int mImageHeight = 1024;

	/* 第一级缓存LinkedHashMap */
	final void addBitmapToCache(String url, Bitmap bitmap) {
		if (bitmap != null) {
			// Add to memory cache
			synchronized (sHardBitmapCache) {
				if (sHardBitmapCache != null) {
					sHardBitmapCache.put(url, bitmap);
				}
			}
		}
	}

	/** 取消该URL图片的正在运行的下载任务 */
	private static boolean cancelPotentialDownload(String url, ImageView imageView) {
		BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

		if (bitmapDownloaderTask != null) {
			String bitmapUrl = bitmapDownloaderTask.url;
			// Another URL's task is cancelled. If the same URL is already loading, false stops a
			// second download from starting.
			if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
				bitmapDownloaderTask.cancel(true);
			} else {
				// 返回false,不需重复后续任务，即下载任务正在运行，则无需执行下载任务
				return false;
			}
		}

		// 返回true，执行后续的下载任务
		return true;
	}

	final Bitmap downloadBitmap(String url) {
		if (url == null)
			return null;

		HttpURLConnection httpUrlConnection = null;
		// 1,如果请求下载责回调bitmap
		// 2,如果网络连接没连接上也回调bitmap
		InputStream is = null;
		RandomAccessFile randomAccessFile = null;
		try {
			URL imageUrl = new URL(url);
			httpUrlConnection = (HttpURLConnection) imageUrl.openConnection();
			if (httpUrlConnection == null) {
				return null;
			} else {
				httpUrlConnection.setConnectTimeout(5 * 1000);
				// A server that stalls after connecting ends the read too, instead of holding up
				// every later download queued on the serial executor.
				httpUrlConnection.setReadTimeout(5 * 1000);
				httpUrlConnection.setRequestMethod("GET");
				// 请求不压缩的原始数据流
				httpUrlConnection.setRequestProperty("Accept-Encoding", "identity");
				is = httpUrlConnection.getInputStream();
			}
			if (null != is) {
				File myTempFile = new File(MYDOWNPATH);
				// 判断目录是否存在，不存在则创建
				if (!myTempFile.exists()) {
					myTempFile.mkdirs();
				}
				randomAccessFile = new RandomAccessFile(getImageFilePathForUrl(url),"rwd");
				int len;
				byte[] buf = new byte[80 * 1024];

				// Each chunk is written straight through ("rwd" mode). The 10 ms sleep also lets
				// cancel(true) interrupt this thread, which ends the copy through the catch below.
				// A read timeout ends it there too.
				while ((len = is.read(buf)) != -1) {
					randomAccessFile.write(buf, 0, len);
					Thread.sleep(10);
				}
			} else {
				return null;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			// The part file of a cancelled or broken transfer would be taken for the image by
			// every later call, which then never downloads it again.
			deleteImageFilePathForUrl(url);
		} finally {
			try {
				if (null != is) {
					is.close();
				}
				if (null != randomAccessFile) {
					randomAccessFile.close();
				}
				if (null != httpUrlConnection) {
					httpUrlConnection.disconnect();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		// The result is always decoded from the saved file. A failed transfer has deleted its
		// file, so it returns null.
		return getBitmapFromLocal(url);
	}

	private final static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		@SuppressWarnings("resource")
		@Override
		public long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;
			// skip may return 0 before EOF. Reading one byte tells a stall apart from EOF, and the
			// loop ends at EOF with a short count.
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					if (read() < 0) {
						break;  // we reached EOF
					} else {
						bytesSkipped = 1;  // we read one byte
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}

	/**
	 * The internal HARD cache uses a LinkedHashMap.
	 * 关于LinkedHashMap排序规则：参考构造函数：accessOrder：true---the LinkedHashMap will be
	 * ordered by access false---the LinkedHashMap will be ordered by
	 * insertion
	 */
	private final HashMap sHardBitmapCache = new LinkedHashMap(HARD_CACHE_CAPACITY / 2, 0.75f, true) {

		private static final long serialVersionUID = -1144542100708565567L;

		@Override
		protected boolean removeEldestEntry(Map.Entry eldest) {
			if (size() > HARD_CACHE_CAPACITY) {
				// Entries push-out of hard reference cache are transferred to
				// soft reference cache
				if (eldest != null && sSoftBitmapCache != null) {
					sSoftBitmapCache.put((String) eldest.getKey(), new SoftReference((Bitmap) eldest.getValue()));
				}
				return true;
			} else
				return false;
		}
	};

	private void forceDownload(String url, ImageView imageView, int shapeType) {
		// ForceDownload所谓"强制"下载：（如果需要显示的图片在本地没有需要联网去下载即网络不给力的情况下也要去执行下载）
		if (imageView == null || url == null)
			return;

		if (cancelPotentialDownload(url, imageView))
			switch (mode) {
				case NO_ASYNC_TASK:
					// This mode downloads and decodes on the caller's thread.
					Bitmap bitmap = downloadBitmap(url);
					if (bitmap != null) {
						addBitmapToCache(url, bitmap);
						setImageBitmap(imageView, bitmap,shapeType);
					}
					break;

				case NO_DOWNLOADED_DRAWABLE:
					imageView.setMinimumHeight(156);
					// execute() runs tasks one at a time on the shared serial executor. The
					// local-file overload below uses the thread pool and runs in parallel.
					new BitmapDownloaderTask(this, imageView).execute(url,String.valueOf(shapeType));
					break;

				case CORRECT:
					BitmapDownloaderTask task = new BitmapDownloaderTask(this, imageView);
					DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
					// setTag(int, Object) needs the view's id to be an application resource id, or
					// it throws. Any other object stored under that key breaks the cast in
					// getBitmapDownloaderTask.
					imageView.setTag(imageView.getId(), downloadedDrawable);
					imageView.setMinimumHeight(156);
					if (task != null)
						task.execute(url,String.valueOf(shapeType));
					break;
			}
	}

	static BitmapDownloaderTask getBitmapDownloaderTask(ImageView imageView) {
		if (imageView != null) {
			DownloadedDrawable downloadedDrawable = (DownloadedDrawable) imageView.getTag(imageView.getId());
			if (downloadedDrawable != null) {
				return downloadedDrawable.getBitmapDownloaderTask();
			}
		}
		return null;
	}

	/* 第一级缓存LinkedHashMap */
	private Bitmap getBitmapFromCache(String url) {
		Bitmap bitmap = null;
		// First try the hard reference cache
		synchronized (sHardBitmapCache) {
			if (sHardBitmapCache == null) {
				return bitmap;
			}

			bitmap = (Bitmap) sHardBitmapCache.get(url);
			if (bitmap != null) {
				// Bitmap found in hard cache
				// Move element to the most recently used position, so that it is removed last
				sHardBitmapCache.remove(url);
				sHardBitmapCache.put(url, bitmap);
				return bitmap;
			}
		}

		// Then try the soft reference cache
		if (sSoftBitmapCache == null) {
			return bitmap;
		}

		SoftReference bitmapReference = (SoftReference) sSoftBitmapCache.get(url);
		if (bitmapReference != null) {
			bitmap = (Bitmap) bitmapReference.get();
			if (bitmap != null) {
				// Bitmap found in soft cache
				return bitmap;
			}
			// The bitmap was reclaimed, so the dead entry is dropped.
			sSoftBitmapCache.remove(url);
		}
		return bitmap;
	}

	private Bitmap getBitmapFromLocal(String url) {
		if (!TextUtils.isEmpty(url)) {
			String absolutePicPath = getImageFilePathForUrl(url);
			if (new File(absolutePicPath).exists()) {
				return PublicUtils.getRightOritationNewImage(absolutePicPath,mImageWidth,mImageHeight);
			}
		}
		return null;
	}

	/**
	 * The Handler binds to the Looper of the thread that builds this object, and the purger runs
	 * on that thread.
	 */
	private final Handler purgeHandler = new Handler();

	private final Runnable purger = new Runnable() {
		@Override
		public void run() {
			// This runs on the thread that built the object, usually the main thread, so its
			// priority is put back after the purge.
			int priority = android.os.Process.getThreadPriority(android.os.Process.myTid());
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			clearCache();
			android.os.Process.setThreadPriority(priority);
		}
	};

	/** 执行延迟清除发送消息机制 */
	private void resetPurgeTimer() {
		if (purgeHandler != null) {
			purgeHandler.removeCallbacks(purger);
			purgeHandler.postDelayed(purger, DELAY_BEFORE_PURGE);
		}
	}

	final void setImageBitmap(ImageView imageView, Bitmap bitmap, int shapeType) {
		if (imageView == null || bitmap == null) {
			return;
		}
		switch (shapeType) {
			case SHAPETYPE_NONE:
				imageView.setImageBitmap(bitmap);
				break;
			case SHAPETYPE_ROUND:
				imageView.setImageBitmap(PublicUtils.toRoundBitmap(bitmap));
				break;
			case SHAPETYPE_SQUARE:
				// This center-crops to mImageWidth x mImageHeight. An unknown shapeType leaves the
				// view unchanged.
				bitmap = ThumbnailUtils.extractThumbnail(bitmap, mImageWidth,mImageHeight);
				imageView.setImageBitmap(bitmap);
				break;
		}
	}

	/**
	 * A fake Drawable that will be attached to the imageView while the download
	 * is in progress.
	 * 
	 * <p>
	 * Contains a reference to the actual download task, so that a download task
	 * can be stopped if a new binding is required, and makes sure that only the
	 * last started download process can bind its result, independantly of the
	 * download finish order.
	 * </p>
	 */
	private static class DownloadedDrawable extends BitmapDrawable {
		private final WeakReference bitmapDownloaderTaskReference;

		public DownloadedDrawable(BitmapDownloaderTask bitmapDownloaderTask) {
			bitmapDownloaderTaskReference = new WeakReference(bitmapDownloaderTask);
		}

		public BitmapDownloaderTask getBitmapDownloaderTask() {
			return (BitmapDownloaderTask) bitmapDownloaderTaskReference.get();
		}
	}

	public void clearCache() {
		if (sHardBitmapCache != null)
			sHardBitmapCache.clear();
		if (sSoftBitmapCache != null)
			sSoftBitmapCache.clear();
	}

	public boolean deleteImageFilePathForUrl(String url) {
		String filePath = getImageFilePathForUrl(url);
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
		// This is true whenever a path was derived, even if no file existed or delete failed. It
		// is false only for an empty URL.
		return true;
	}

	public void download(String path, ImageView imageView, int newWidth, int newHeight, boolean isThumbnail) {
		new SetImageTask(this, path, imageView, newWidth, newHeight, isThumbnail)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void download(String url, ImageView imageView, Context context, int shapeType) {
		// Each call pushes the purge back. Both caches are cleared 10 s after the last call.
		resetPurgeTimer();
		// The saved file is checked before memory, so a file on disk is decoded again on every
		// call.
		Bitmap bitmap = getBitmapFromLocal(url);
		if (bitmap == null) {
			bitmap = getBitmapFromCache(url);
		}

		if (bitmap == null) {
			forceDownload(url, imageView,shapeType);
		} else {
			cancelPotentialDownload(url, imageView);
			if (imageView != null) {
				setImageBitmap(imageView, bitmap,shapeType);
			}
		}
	}

	public void download(String url, ImageView imageView, Context context, int shapeType, int imageWidth, int imageHeight) {
        // These sizes stay on the instance and apply to every later decode and square crop, not
        // just this call.
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
		download(url,imageView,context,shapeType);
	}

	public String getImageFilePathForUrl(String url) {
		String picPath = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				int urlHash = Base64.encodeToString(url.getBytes("UTF-8"), Base64.DEFAULT).hashCode();
				String fileName = url.substring(url.lastIndexOf("/")+1);
				// 去掉URL中的查询参数
				int queryIndex = fileName.indexOf("?");
				if (queryIndex >= 0) {
					fileName = fileName.substring(0, queryIndex);
				}
				// MYDOWNPATH is joined with no separator, so it must end with one.
				picPath = MYDOWNPATH + urlHash + "_" + fileName;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return picPath;
	}

	/**
	 * The actual AsyncTask that will asynchronously download the image.
	 */
	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
		final ImageDownloadThread downloader;
		String url;
		private String shapeType;
		private final WeakReference imageViewReference;

		public BitmapDownloaderTask(ImageDownloadThread bitmapManager, ImageView imageView) {
			downloader = bitmapManager;
			imageViewReference = new WeakReference(imageView);
		}

		/**
		 * Actual download method.
         */
		@Override
		protected Bitmap doInBackground(String... params) {
			url = params[0];
            shapeType = params[1];
			return downloader.downloadBitmap(url);
		}

		/**
		 * 一旦下载结束，回调bitmap
         */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (isCancelled()) {
				bitmap = null;
			}

			if (bitmap != null) {
				downloader.addBitmapToCache(url, bitmap);

				if (imageViewReference != null) {
					ImageView imageView = (ImageView) imageViewReference.get();
					BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
					// Change bitmap only if this process is still associated
					// with it
					// Or if we don't use any bitmap to task association
					if ((this == bitmapDownloaderTask) || (downloader.mode != Mode.CORRECT)) {
						if (imageView != null && bitmap != null)
							downloader.setImageBitmap(imageView, bitmap, Integer.valueOf(shapeType));
					}
				}
			}
		}
	}

	/** 把图片裁剪成圆形后显示 */
	class SetImageAsyncAccessTask extends AsyncTask<Void, Void, Void> {

		private ImageView mImageView = null;
		private Bitmap mBitmap = null;

		final ImageDownloadThread downloader;

		public SetImageAsyncAccessTask(ImageDownloadThread bitmapManager, ImageView imageView, Bitmap bitmap) {
			downloader = bitmapManager;
			mImageView = imageView;
			mBitmap = bitmap;
		}

		@Override
		protected Void doInBackground(Void... params) {

			int width = mBitmap.getWidth();
			int height = mBitmap.getHeight();

			int size = width < height ? width : height;
			// This is half the shorter side: 200x300 gives 100.
			size = size / 2;

			mBitmap = PublicUtils.getCroppedRoundBitmap(mBitmap, size);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mImageView.setImageBitmap(mBitmap);
		}

	}

	/** 异步加载本地图片文件并显示 */
	class SetImageTask extends AsyncTask<String, Void, Bitmap> {

	    final ImageDownloadThread downloader;
	    private String path;
	    private ImageView imageView;
	    private int newWidth;
	    private int newHeight;
	    private boolean isThumbnail;

	    SetImageTask(ImageDownloadThread bitmapManager, String path, ImageView imageView, int newWidth, int newHeight, boolean isThumbnail) {
	        downloader = bitmapManager;
	        this.path = path;
	        this.imageView = imageView;
	        this.newWidth = newWidth;
	        this.newHeight = newHeight;
	        this.isThumbnail = isThumbnail;
	    }

	    /**
	     * Loads the bitmap from the local file.
	     */
	    @Override
	    protected Bitmap doInBackground(String... params) {
	        Bitmap bitmap;
	        if (isThumbnail) {
	            bitmap = PublicUtils.getFileThumbnail(path, newWidth, newHeight);
	        } else {
	            bitmap = PublicUtils.file2Bitmap(path, newWidth, newHeight);
	        }
	        return bitmap;
	    }

	    /**
	     * 加载结束后显示bitmap
	     */
	    @Override
	    protected void onPostExecute(Bitmap bitmap) {
	        if (bitmap != null) {
	            imageView.setImageBitmap(bitmap);
	        }
	    }
	}

	/** 下载模式 */
	public enum Mode {
	    NO_ASYNC_TASK, NO_DOWNLOADED_DRAWABLE, CORRECT
	}

	Mode mode = Mode.CORRECT;

	public void setMode(Mode mode) {
		this.mode = mode;
		// Clearing the caches here means entries cached under the previous mode are not reused.
		clearCache();
	}

}
