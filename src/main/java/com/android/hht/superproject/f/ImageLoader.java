/*
 * Forwards each call unchanged to a method inherited from ImageDownloadThread. The two loadImage
 * overloads differ only in arguments: a URL with a shape type, or a local path with a target size
 * and a thumbnail flag.
 */
package com.android.hht.superproject.f;

import android.content.Context;
import android.widget.ImageView;

import com.android.hht.superparent.thread.ImageDownloadThread;

/**
 * 图片加载，交由 thread/ImageDownloadThread 完成。
 */
public class ImageLoader extends ImageDownloadThread {

	/** 加载网络图片，shapeType 见 ImageDownloadThread.SHAPETYPE_* */
	public void loadImage(String url, ImageView imageView, Context context, int shapeType) {
		download(url, imageView, context, shapeType);
	}

	/** 加载本地图片 */
	public void loadImage(String path, ImageView imageView, int width, int height, boolean isThumbnail) {
		download(path, imageView, width, height, isThumbnail);
	}

	/** 删除该 URL 的缓存文件 */
	public boolean deleteCache(String url) {
		return deleteImageFilePathForUrl(url);
	}
}
