/*
 * Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils: loads an image from an http(s) URL or a
 * local file (path or file:// URI) on a background thread, through a memory cache and a disk cache
 * (the app's cache folder), and hands it to the callback on the main thread. When the same view is
 * given a newer URI before the load ends (recycled list rows), the older result is dropped.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "xutils-bitmap");
		t.setDaemon(true);
		return t;
	});

	/** The URI each view was last given. */
	private static final Map<View, String> WANTED = new WeakHashMap<View, String>();

	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final File diskDir;
	private final int maxSide;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final BitmapDisplayConfig config = new BitmapDisplayConfig();
	private volatile boolean memoryCacheEnabled = true;
	private volatile boolean diskCacheEnabled = true;

	public BitmapUtils(Context context) {
		diskDir = new File(context.getCacheDir(), "xBitmapCache");
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		maxSide = Math.max(Math.max(dm.widthPixels, dm.heightPixels), 480);
	}

	public void configMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
	}

	public void configDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
	}

	/** The cached file of an http(s) URI, or null when it is not (yet) on disk. */
	public File getBitmapFileFromDiskCache(String uri) {
		File f = cacheFile(uri);
		return f.isFile() ? f : null;
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		synchronized (WANTED) {
			WANTED.put(container, uri);
		}
		// In this stub a null URI still goes through the pool and fails later on the main thread,
		// and an empty one is first looked up in the memory cache. The library's display reports a
		// null or empty URI as failed at once, before any cache lookup.
		Bitmap cached = uri == null || !memoryCacheEnabled ? null : memory.get(uri);
		if (cached != null) {
			callBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		POOL.execute(() -> {
			Bitmap bitmap = null;
			BitmapLoadFrom from = BitmapLoadFrom.URI;
			try {
				if (uri == null || uri.isEmpty()) {
					bitmap = null;
				} else if (uri.startsWith("http://") || uri.startsWith("https://")) {
					File file = cacheFile(uri);
					if (diskCacheEnabled && file.isFile()) {
						from = BitmapLoadFrom.DISK_CACHE;
					} else {
						file = download(uri, diskCacheEnabled ? file : File.createTempFile("xbitmap", null));
					}
					bitmap = decode(file.getPath());
					if (!diskCacheEnabled) {
						file.delete();
					}
				} else {
					bitmap = decode(uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri);
				}
			} catch (IOException e) {
				bitmap = null;
			}
			final Bitmap result = bitmap;
			final BitmapLoadFrom source = from;
			main.post(() -> {
				synchronized (WANTED) {
					if (!Objects.equals(WANTED.get(container), uri)) {
						return;
					}
				}
				if (result == null) {
					callBack.onLoadFailed(container, uri, null);
					return;
				}
				if (memoryCacheEnabled) {
					memory.put(uri, result);
				}
				callBack.onLoadCompleted(container, uri, result, config, source);
			});
		});
	}

	private File cacheFile(String uri) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(uri).getBytes("UTF-8"));
			return new File(diskDir, String.format("%032x", new BigInteger(1, md5)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static File download(String uri, File to) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
		try {
			c.setConnectTimeout(15000);
			c.setReadTimeout(15000);
			if (c.getResponseCode() >= 300) {
				throw new IOException("HTTP " + c.getResponseCode());
			}
			to.getParentFile().mkdirs();
			File part = new File(to.getPath() + "." + Thread.currentThread().getId());
			try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			}
			if (!part.renameTo(to)) {
				throw new IOException("cannot write " + to);
			}
			return to;
		} finally {
			c.disconnect();
		}
	}

	/** Decodes a file, halving its size until its longer side fits the screen. */
	private Bitmap decode(String path) {
		if (!new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		int sample = 1;
		while (Math.max(o.outWidth, o.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		o.inJustDecodeBounds = false;
		o.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, o);
	}
}
