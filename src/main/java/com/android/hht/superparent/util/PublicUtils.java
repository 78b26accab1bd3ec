/*
 * Static helpers for network state, toasts, date parsing and bitmaps. The bitmap helpers start
 * from file2Bitmap, which decodes a file at a power-of-two sample size close to the target size.
 * The thumbnail helper crops that result, getRightOritationNewImage rotates it by the EXIF
 * orientation, and the round helpers cut a centered square into a circle.
 */
package com.android.hht.superparent.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 公共工具：网络、提示、日期和图片处理。
 */
public class PublicUtils {

	public static boolean isNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 解析 "yyyy年MM月dd日 HH:mm" 形式的时间，无法解析时返回当前时间
	 */
	public static Calendar getCalendarByInintData(String initDateTime) {
		Calendar calendar = Calendar.getInstance();
		try {
			// On a ParseException the calendar keeps the current time that getInstance already
			// set.
			calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).parse(initDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}

	/**
	 * 按不超过 width x height 的大小解码图片文件
	 */
	public static Bitmap file2Bitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while the halved image still covers both bounds. For 4000x3000 with
		// bounds 800x600, sample 2 gives 2000x1500 and sample 4 gives 1000x750; 500 < 800 stops it
		// at sample 4, so the file decodes at 1000x750. A width or height of zero or less keeps
		// sample 1.
		while (width > 0 && height > 0
				&& options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap getFileThumbnail(String path, int width, int height) {
		Bitmap bitmap = file2Bitmap(path, width, height);
		// extractThumbnail scales and center-crops to exactly width x height; if decoding fails,
		// the result is null.
		return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height);
	}

	/**
	 * 解码图片并按 EXIF 方向旋转
	 */
	public static Bitmap getRightOritationNewImage(String path, int width, int height) {
		Bitmap bitmap = file2Bitmap(path, width, height);
		if (bitmap == null) {
			return null;
		}
		int degree = 0;
		try {
			// Orientation is read from the file on disk, because the decoded bitmap carries no
			// EXIF data. Any other orientation value, including the flip values, leaves the image
			// unrotated.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (Exception e) {
			// If reading EXIF fails, degree stays 0 and the bitmap is returned as decoded.
			e.printStackTrace();
		}
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// filter=true smooths the rotated pixels; a 90 or 270 degree turn swaps width and height.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// The radius is half the shorter side, so a 300x200 bitmap gives a circle 200 px across.
		return getCroppedRoundBitmap(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2);
	}

	/**
	 * 取图片中间部分，缩放为直径 2*radius 的圆形
	 */
	public static Bitmap getCroppedRoundBitmap(Bitmap bitmap, int radius) {
		// The diameter is at least 1 px, so a radius of zero or less still makes a valid bitmap.
		int diameter = Math.max(1, radius * 2);
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Takes the centered square: for 300x200 the side is 200 and the x offset is 50.
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		Bitmap scaled = Bitmap.createScaledBitmap(square, diameter, diameter, true);
		Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The CLAMP shader paints the scaled square; drawing a circle with it leaves the corners
		// of the ARGB_8888 output transparent.
		paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawCircle(diameter / 2f, diameter / 2f, diameter / 2f, paint);
		return output;
	}

	/**
	 * 路径或 URL 的最后一段
	 */
	public static String getFileName(String path) {
		// With no '/', lastIndexOf gives -1 and the whole string is returned; a trailing '/' gives
		// an empty string.
		return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
	}

	public static int getWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
