/*
 * Static helpers used across the app for toasts, network state, the keyboard, a loading dialog,
 * input checks, time and size text, bitmaps, files and IM identifiers. Most methods stand alone
 * and forward to platform calls or other utility classes. The loading dialog is the one shared
 * state: two static fields written by showLoading and cleared by dismissLoading, so only one
 * dialog is tracked at a time, and it must be used on the main thread. versionName stays empty
 * until readVersionName runs.
 */
package com.android.hht.superproject.g;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hht.superparent.R;
import com.android.hht.superparent.util.HHTUtils;
import com.android.hht.superparent.util.PublicUtils;
import com.android.hht.superparent.util.SuperConstants;
import com.android.hht.superproject.e.HttpHelper;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 公共工具：提示、网络、加载框、校验、时间、图片、IM 标识等。
 */
public class CommonUtils {

	/** 当前版本名，启动时由 readVersionName(Context) 读取 */
	public static String versionName = "";

	/**
	 * 86,400,000 ms; daysSince divides by it and truncates.
	 */
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/**
	 * The tracked dialog and the context that created it; showLoading sets both together and
	 * dismissLoading clears both together.
	 */
	private static Dialog sLoading;
	private static Context sLoadingOwner;

	/** 网络是否可用 */
	public static boolean isNetworkAvailable(Context context) {
		return PublicUtils.isNetWork(context);
	}

	/** 收起软键盘 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (imm != null && focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** 文字长度 */
	public static int textLength(String str) {
		return str == null ? 0 : str.length();
	}

	/** 文件夹大小（MB） */
	public static float getFolderSizeMB(File file) {
		// Total bytes divided by 1,048,576, so 3,145,728 bytes gives 3.0.
		return size(file) / (1024f * 1024f);
	}

	private static long size(File file) {
		// listFiles returns null for a plain file or an unreadable or missing path, which ends the
		// recursion: a file counts its length and anything else counts 0.
		File[] children = file.listFiles();
		if (children == null) {
			return file.isFile() ? file.length() : 0;
		}
		long total = 0;
		for (File child : children) {
			total += size(child);
		}
		return total;
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		PublicUtils.showToast(context, text);
	}

	/** dp 转 px */
	public static int dipToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 11 dp at density 1.5 is
		// 16.5, plus 0.5 gives 17.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 圆角图片 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
		// A new bitmap of the same size is filled through a clamped shader of the source, limited
		// to a rounded rectangle covering the whole area, so the pixels outside the corner arcs
		// stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		return output;
	}

	/** 删除文件夹里的内容，deleteSelf 为 true 时连同文件夹 */
	public static void deleteFolder(String path, boolean deleteSelf) {
		File dir = new File(path);
		// Only the direct children are handed to HHTUtils.deleteFile; when the path is not a
		// readable folder, listFiles gives null and the loop is skipped.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				HHTUtils.deleteFile(child.getPath());
			}
		}
		if (deleteSelf) {
			// Runs after the children are removed, because File.delete only removes an empty
			// folder.
			dir.delete();
		}
	}

	/** 把服务端返回的 message 发给 handler */
	public static void sendServerMessage(Handler handler, JSONObject json, int what) {
		// The message object is whatever HttpHelper.returnMessage extracts from json; the handler
		// receives it as obj under the given what.
		handler.sendMessage(handler.obtainMessage(what, HttpHelper.returnMessage(json)));
	}

	/** 按宽度（px）截断显示文字 */
	public static void setEllipsizedText(TextView textView, float width, String text) {
		// Null text is shown as empty; text wider than width pixels is cut at the end with an
		// ellipsis.
		textView.setText(TextUtils.ellipsize(text == null ? "" : text, textView.getPaint(), width,
				TextUtils.TruncateAt.END));
	}

	/** 应用缓存文件夹 */
	public static String getCachePath() {
		return SuperConstants.CACHE_DATA_PATH;
	}

	/** 距某时间（毫秒）过去的天数 */
	public static long daysSince(long time) {
		// Integer division truncates toward zero: 36 hours ago gives 1, 12 hours ahead gives 0,
		// and 36 hours ahead gives -1.
		return (System.currentTimeMillis() - time) / DAY_MILLIS;
	}

	/** 邮箱（登录、找回密码可用手机号或邮箱；邮箱不支持语音验证码） */
	public static boolean isEmail(String str) {
		return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 进入界面时不弹出软键盘 */
	public static void hideKeyboardOnEnter(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/** 显示加载框（带文字）；已有加载框显示时不再叠加 */
	public static void showLoading(Context context, String msg) {
		// The open dialog is reused only while it is showing and belongs to the same context. A
		// null msg leaves its current text in place.
		if (sLoading != null && sLoading.isShowing() && sLoadingOwner == context) {
			if (msg != null) {
				((TextView) sLoading.findViewById(R.id.lib_loading_text)).setText(msg);
			}
			return;
		}
		// Drops a stale dialog, or one owned by another screen, before a new one is built.
		dismissLoading();
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.lib_dialog_loading);
		// Only touches outside are blocked here; the back key is not disabled.
		dialog.setCanceledOnTouchOutside(false);
		if (msg != null) {
			((TextView) dialog.findViewById(R.id.lib_loading_text)).setText(msg);
		}
		dialog.show();
		sLoading = dialog;
		sLoadingOwner = context;
	}

	/** 手机号 */
	public static boolean isMobileNumber(String str) {
		// Exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits.
		return str != null && str.matches("1[3-9]\\d{9}");
	}

	/** 文件大小文字 */
	public static String formatFileSize(long size) {
		// Thresholds are 1024, 1024² and 1024³, with one decimal; Locale.US keeps a dot as the
		// decimal mark. 1023 gives "1023B" and 1536 gives "1.5KB".
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.1fKB", size / 1024f);
		}
		if (size < 1024L * 1024 * 1024) {
			return String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
		}
		return String.format(Locale.US, "%.1fGB", size / (1024f * 1024f * 1024f));
	}

	/** 显示加载框 */
	public static void showLoading(Context context) {
		showLoading(context, null);
	}

	/** 屏幕宽度（px） */
	public static int getScreenWidth(Activity activity) {
		return PublicUtils.getWidthPixels(activity);
	}

	public static Bitmap fileToBitmap(String path, int width, int height) {
		return PublicUtils.file2Bitmap(path, width, height);
	}

	/** 应用在 SD 卡上的根文件夹 */
	public static String getAppFolderPath() {
		// The trailing slash is part of the result; FileUtils.isNotAppFolder compares paths
		// against this one.
		return Environment.getExternalStorageDirectory().getPath() + "/" + SuperConstants.LOCAL_FILE + "/";
	}

	/** 毫秒时间转文字 */
	public static String formatMillis(String millis) {
		return format(millis, 1, "yyyy-MM-dd HH:mm");
	}

	/** 启动时读取版本名 */
	public static void readVersionName(Context context) {
		versionName = HHTUtils.getVersionName(context);
	}

	/**
	 * 视频能否播放：设置 key 为 true（仅限 Wi-Fi）时只在 Wi-Fi 下可以
	 */
	public static boolean canPlayVideo(Context context, String key) {
		// When the key is absent the default is false, so playback is allowed on any network.
		if (!new SharedPrefs(context, "Settings").getBoolean(key, false)) {
			return true;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No ConnectivityManager or no active network counts as not Wi-Fi, so the result is false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 关闭加载框 */
	public static void dismissLoading() {
		if (sLoading != null) {
			try {
				// dismiss can throw IllegalArgumentException once the owning window is gone; the
				// fields are cleared anyway, so a dead dialog is never reused.
				sLoading.dismiss();
			} catch (IllegalArgumentException e) {
				// 所属界面已关闭
			}
			sLoading = null;
			sLoadingOwner = null;
		}
	}

	/** 官方助手的 IM 标识 uid_name_type（登录时由 ImAccountsTask 保存） */
	public static String getHxmIdentifier(Context context) {
		return new SharedPrefs(context, "IMAccounts").getString("im_hxm", "");
	}

	/** 今天零点（毫秒） */
	public static long getTodayStartMillis() {
		// Calendar.getInstance uses the device time zone, so the result is local midnight of the
		// current day.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/** 启动时清掉上次留下的加载框 */
	public static void clearLoading(Context context) {
		dismissLoading();
	}

	/** 复制到剪贴板 */
	public static void copyToClipboard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/** 秒时间转文字 */
	public static String formatSeconds(String seconds) {
		return format(seconds, 1000, "yyyy-MM-dd HH:mm");
	}

	/** 作业截止时间（秒）转文字，与 formatSeconds 相同 */
	public static String formatExpireSeconds(String seconds) {
		return formatSeconds(seconds);
	}

	private static String format(String time, long factor, String pattern) {
		try {
			// trim allows surrounding spaces. Any failure, null input included, gives "". The
			// value is multiplied by factor first, so formatSeconds("60") formats 60,000 ms after
			// the epoch in the device time zone.
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(time.trim()) * factor));
		} catch (Exception e) {
			return "";
		}
	}

	/** 附件本地文件名（路径最后一段） */
	public static String getFileName(String name) {
		// With no slash, lastIndexOf gives -1, so the substring starts at 0 and the whole name is
		// returned.
		return name == null ? null : name.substring(name.lastIndexOf('/') + 1);
	}

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/** IM 标识 uid_name_type 中的 uid */
	public static String getIdentifierUid(String identifier) {
		if (identifier == null) {
			return null;
		}
		int first = identifier.indexOf('_');
		// "12_ab_2" gives "12"; with no underscore the whole identifier is returned.
		return first < 0 ? identifier : identifier.substring(0, first);
	}

	/** IM 标识 uid_name_type 中的 name */
	public static String getIdentifierName(String identifier) {
		if (identifier == null) {
			return null;
		}
		int first = identifier.indexOf('_');
		int last = identifier.lastIndexOf('_');
		// Takes the text between the first and the last underscore, so the name may itself contain
		// underscores: "12_a_b_2" gives "a_b". With fewer than two underscores the whole
		// identifier is returned.
		return last <= first ? identifier : identifier.substring(first + 1, last);
	}

	/** IM 标识 uid_name_type 中的 type */
	public static String getIdentifierType(String identifier) {
		if (identifier == null) {
			return null;
		}
		int last = identifier.lastIndexOf('_');
		// "12_ab_2" gives "2"; with no underscore the result is "".
		return last < 0 ? "" : identifier.substring(last + 1);
	}

	/** URL 解码 */
	public static String urlDecode(String str) {
		try {
			// '+' becomes a space. A malformed % escape throws IllegalArgumentException, and then
			// the input is returned unchanged.
			return URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			return str;
		}
	}

	/** 只有空格或回车 */
	public static boolean isOnlyWhitespace(String str) {
		// False for null and "", true for "  \n"; trim strips every character up to U+0020.
		return str != null && str.length() > 0 && str.trim().length() == 0;
	}

	/** 为空或只有空白 */
	public static boolean isBlank(String str) {
		// Unlike isOnlyWhitespace, this is true for null and "".
		return str == null || str.trim().length() == 0;
	}

	/** 自定义 IM 消息有内容才显示 */
	public static boolean hasContent(String str) {
		return !TextUtils.isEmpty(str);
	}
}
