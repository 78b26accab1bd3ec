/*
 * Shows a homework answer screen: a HomeWorkDetailView fills the container, and a horizontal strip
 * below it holds attachment rows for images and voice recordings. When a result with request code
 * 7 arrives, the detail view processes its download result and refreshSubmitInfo starts a
 * background task. That task fetches the reply detail, stores each file's key and length in
 * mSubmitWorkInfoEntity, and opens DownloadWorkDialog with request code 8. The code-8 result then
 * rebuilds the strip from the files that exist locally. Tapping an image row opens
 * PictureShowActivity over all image rows, and tapping a recording plays it through one shared
 * MediaPlayer after stopping the detail view's audio.
 */
package com.android.hht.superparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hht.superparent.dialog.DownloadWorkDialog;
import com.android.hht.superparent.entity.HomeWorkInfo;
import com.android.hht.superparent.entity.SubmitWorkInfoEntity;
import com.android.hht.superparent.entity.WorkInfoEntity;
import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.util.LogUtils;
import com.android.hht.superparent.util.SuperConstants;
import com.android.hht.superparent.view.HomeWorkDetailView;
import com.android.hht.superproject.PictureShowActivity;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.g.FileUtils;
import com.android.hht.superproject.g.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家庭作业答案页面
 * 
 */
public class HomeWorkAnswerActivity extends RootActivity implements View.OnClickListener {

	private static final String TAG = "HomeWorkAnswerActivity";

	// 图片格式
	private static final int TYPE_IMAGE = 0;

	// 音频格式
	private static final int TYPE_RECORD = 1;

	/** 缩略图的宽度 */
	private int mIntImageWidth = 0;

	/** text文本的宽度 */
	private float mfTextWidth = 70;

	private FrameLayout mFlContainer = null;

	HomeWorkDetailView mHwdv = null;

	// 作业基本信息
	HomeWorkInfo mWorkInfoEntity;

	// 底图
	LinearLayout mLlFiles;

	/** 音频播放器 */
	MediaPlayer mPlayer = null;

	/** 当前音频是否正在播放 */
	boolean mIsVoicePalying = false;

	/** 当前播放音频的图标 */
	ImageView currentPalyingIV;

	/** 上下文信息 */
	Context mContext;

	// 提交作业布局
	private LinearLayout mLlSubmit;

	// 底图滚动街垫
	HorizontalScrollView mHsvFiles;

	/** 提交作业信息类 */
	SubmitWorkInfoEntity mSubmitWorkInfoEntity = new SubmitWorkInfoEntity();

	/**
	 * The layout must be set before initView, because initView looks up its views with
	 * findViewById.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_answer);
		initView(this);
	}

	/**
	 * 初始化组件信息
	 * 
	 */
	private void initView(Context context) {

		mContext = context;

		// The task later reads re_id from this entity, so the "detail" extra must be present for a
		// refresh to work.
		mWorkInfoEntity = (HomeWorkInfo) getIntent().getSerializableExtra("detail");

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Sizes in dp are converted to pixels: at density 2.0 the thumbnail becomes 96 px square
		// and the 70 dp text width becomes 140 px.
		mIntImageWidth = (int) (48 * dm.density);
		mfTextWidth = mfTextWidth * dm.density;

		// 标题和返回按钮
		Button btnBack = (Button) findViewById(R.id.btn_left);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.homework_answer_title);
		btnBack.setOnClickListener(this);

		// The detail view is given the same pixel sizes as the attachment rows, so thumbnails and
		// names match in both areas.
		mHwdv = new HomeWorkDetailView(mContext, mWorkInfoEntity, mIntImageWidth, mfTextWidth);

		mFlContainer = (FrameLayout) findViewById(R.id.fl_container);
		mFlContainer.removeAllViews();
		mFlContainer.addView(mHwdv.getView());

		mLlSubmit = (LinearLayout) findViewById(R.id.ll_submit);
		mHsvFiles = (HorizontalScrollView) findViewById(R.id.hsv_files);
		mLlFiles = (LinearLayout) findViewById(R.id.ll_files);

		// The strip stays hidden until addAttachmentView adds the first row.
		mLlSubmit.setVisibility(View.GONE);
	}

	/**
	 * 监听返回按钮的点击事件
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean flag = true;

		// Only the back key's down event is redirected to the back button, so both audio sources
		// stop. Every other event, including back's up event, goes to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			// 执行返回按钮的点击事件
			((Button) findViewById(R.id.btn_left)).performClick();

		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	/**
	 * 返回按钮的监听事件
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回按钮
		case R.id.btn_left: {
			// This screen's recording and the detail view's audio are both stopped before
			// finishing, so no player keeps running after the screen closes.
			stopCurrentPttMedia();
			mHwdv.stopCurrentPttMedia();
			finish();
			break;
		}
		}
	}

	/**
	 * 添加要提交的内容
	 */
	@SuppressWarnings("deprecation")
	private void addAttachmentView(String path, int type, int seconds) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.homework_answer_attachment_item, null);
		ViewHolder vh = new ViewHolder();
		vh.v = v;
		vh.ivPhoto = (ImageView) v.findViewById(R.id.iv_file_photo);
		vh.tvName = (TextView) v.findViewById(R.id.tv_file_name);
		vh.ivDel = (ImageView) v.findViewById(R.id.iv_file_del);
		vh.tvTime = (TextView) v.findViewById(R.id.tv_time);
		// 保存文件信息
		vh.path = path;
		vh.type = type;
		vh.second = seconds;
		// 不需要删除按钮
		vh.ivDel.setVisibility(View.GONE);
		v.setTag(vh);
		Bitmap bm = null;
		switch (type) {
		case TYPE_IMAGE:
			// Images are decoded within 1024 by 1024 bounds. Recordings use the voice_play icon
			// and show the length followed by a double quote, so 12 seconds reads 12".
			bm = CommonUtils.fileToBitmap(path, 1024, 1024);
			break;
		case TYPE_RECORD:
			bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.voice_play);
			vh.tvTime.setText(seconds + "\"");
			vh.tvTime.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		// Both cases are cropped to a square of mIntImageWidth pixels.
		bm = ThumbnailUtils.extractThumbnail(bm, mIntImageWidth, mIntImageWidth);
		vh.ivPhoto.setImageBitmap(bm);
		// 设置文件名
		CommonUtils.setEllipsizedText(vh.tvName, mfTextWidth, getFilename(path));
		mLlFiles.addView(v);
		if (mLlSubmit.getVisibility() == View.GONE) {
			mLlSubmit.setVisibility(View.VISIBLE);
		}
		// The scroll is posted so that it runs after the new row is laid out, which brings the
		// newest attachment into view.
		mHsvFiles.post(new Runnable() {
			public void run() {
				mHsvFiles.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
			}
		});
		vh.v.setOnClickListener(new View.OnClickListener() {
			// 单击事件处理
			@Override
			public void onClick(View view) {
				// The tapped row's holder is found by matching its root view against the clicked
				// view.
				int childCount = mLlFiles.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View childView = mLlFiles.getChildAt(i);
					ViewHolder vh = (ViewHolder) childView.getTag();
					if (vh != null && vh.v == view) {
						switch (vh.type) {
						case TYPE_IMAGE:
							// Collects the paths of every image row in strip order, and index is
							// the tapped path's position among them. For rows image A, recording,
							// image B, tapping B gives [A, B] and index 1. If two rows share a
							// path, the first match wins.
							ArrayList<String> images = new ArrayList<String>();
							for (int j = 0; j < childCount; j++) {
								childView = mLlFiles.getChildAt(j);
								ViewHolder vhh = (ViewHolder) childView.getTag();
								if (vhh != null && vhh.type == TYPE_IMAGE) {
									images.add(vhh.path);
								}
							}
							int index = 0;
							for (int j = 0; j < images.size(); j++) {
								if (vh.path.equals(images.get(j))) {
									index = j;
									break;
								}
							}
							Intent intent = new Intent(mContext, PictureShowActivity.class);
							intent.putExtra("pic_current_index", index);
							intent.putStringArrayListExtra("pic_path_list", images);
							intent.putExtra("pic_need_delete", false);
							startActivity(intent);
							break;
						case TYPE_RECORD:
							// 停止老师的音频
							mHwdv.stopCurrentPttMedia();

							// 停止学生的音频
							if (mIsVoicePalying) {
								// Tapping the icon that is already playing only stops it. Tapping
								// another recording stops the current one and then starts the new
								// one.
								boolean isSameIcon = false;
								// 记录音频图标
								if (currentPalyingIV == vh.ivPhoto) {
									isSameIcon = true;
								}
								stopCurrentPttMedia();

								if (isSameIcon) {
									return;
								}
							}

							if (!TextUtils.isEmpty(vh.path)) {
								// The click handler already runs on the UI thread, so this
								// runnable executes at once, and prepare() blocks until the file
								// is ready.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// A path whose file no longer exists starts nothing.
										if (new File(vh.path).exists()) {
											try {
												LogUtils.d(TAG, "voice status:" + mIsVoicePalying);
												mPlayer = new MediaPlayer();
												mPlayer.setDataSource(vh.path);
												mPlayer.prepare();
												mPlayer.start();
												mIsVoicePalying = true;
												currentPalyingIV = vh.ivPhoto;
												currentPalyingIV
														.setImageDrawable(mContext.getResources().getDrawable(R.drawable.voice_playing));
												// When playback ends, the icon is reset, the flag is
												// cleared and the player is released, leaving the
												// same state as stopCurrentPttMedia.
												mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
													@Override
													public void onCompletion(MediaPlayer mp) {
														currentPalyingIV
																.setImageDrawable(mContext.getResources().getDrawable(R.drawable.voice_play));
														mIsVoicePalying = false;
														currentPalyingIV = null;
														// 播放完毕的回调方法
														if (null != mPlayer) {
															mPlayer.release();
															mPlayer = null;
														}
													}
												});
											} catch (IllegalArgumentException e) {
												LogUtils.e(TAG, "ptt paly  failed" + e.toString());
												// The failed player is released and nulled, so a
												// later stopCurrentPttMedia does not touch it.
												mPlayer.release();
												mPlayer = null;
											} catch (IOException e) {
												LogUtils.e(TAG, "ptt paly  failed" + e.toString());
												mPlayer.release();
												mPlayer = null;
											}
										}
									}
								});
							}
							break;
						default:
							break;

						}
						// Leaves the row loop once the tapped row has been handled.
						break;
					}
				}

			}
		});
	}

	/**
	 * 获取资源名称
	 * 
	 * @param path
	 */
	private String getFilename(String path) {
		// A null or empty path gives a null name.
		return TextUtils.isEmpty(path) ? null : new File(path).getName();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results are chosen by request code alone; resultCode is not checked.
		switch (requestCode) {
		case 7:
			// 刷新数据
			mHwdv.procDownloadResult();
			// 刷新老师回复内容
			refreshSubmitInfo();
			break;
		case 8:
			// The rows are listed afresh, so a second download result does not add them again.
			mLlFiles.removeAllViews();
			if (mSubmitWorkInfoEntity.strFilePath != null && mSubmitWorkInfoEntity.strFilePath.size() > 0) {
				for (int i = 0; i < mSubmitWorkInfoEntity.strFilePath.size(); i++) {
					// Each entry has the form hwf_path + "_" + hwf_url and is split at its first
					// underscore. For "dir/_a%20b.mp3", urlPath is "dir/" and urlName is
					// "a%20b.mp3", which is URL-decoded and passed through CommonUtils.getFileName
					// before being joined to WORK_DATA_PATH.
					int index = mSubmitWorkInfoEntity.strFilePath.get(i).indexOf("_");
					String urlPath = mSubmitWorkInfoEntity.strFilePath.get(i).substring(0, index);
					String urlName = mSubmitWorkInfoEntity.strFilePath.get(i).substring(index + 1);
					urlName = CommonUtils.getFileName(CommonUtils.urlDecode(urlName));
					String path = SuperConstants.WORK_DATA_PATH + urlPath + urlName;
					// Only files already present on the device get a row.
					File file = new File(path);
					// 文件是否存在
					if (file.exists()) { // 文件存在
						// recordTime is filled at the same index as strFilePath; anything that
						// neither FileUtils.isImage nor FileUtils.isAudio accepts is shown as an image.
						addAttachmentView(path, FileUtils.isImage(path) ? TYPE_IMAGE : FileUtils.isAudio(path) ? TYPE_RECORD : TYPE_IMAGE,
								mSubmitWorkInfoEntity.recordTime.get(i));
					}
				}
			}
			break;
		}
	}

	/**
	 * 附件表示模板项的viewholder
	 */
	static class ViewHolder {

		/** 删除按钮 */
		ImageView ivDel;

		/** 小图标 */
		ImageView ivPhoto;

		/** 文件保存地址 */
		String path;

		/** 音频的时长 */
		int second;

		/** 文件名称 */
		TextView tvName;

		/** 音频时长文本框 */
		TextView tvTime;

		/** 文件类型：0：图片 1：音频 */
		int type;

		/** 根布局 */
		View v;
	}

	/**
	 * The task holds the activity so that it can fill mSubmitWorkInfoEntity and start the download
	 * dialog from the result.
	 */
	class GetWorkSubmitInfoAsyncTask extends AsyncTask<Void, Void, Void> {

		final HomeWorkAnswerActivity activity;

		GetWorkSubmitInfoAsyncTask(HomeWorkAnswerActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... voids) {

			// Runs off the UI thread. A null response leaves the previous lists untouched.
			JSONObject object = HttpDao.replyDetail(activity.mWorkInfoEntity.re_id);

			if (object != null) {

				boolean isSuccess = HttpHelper.returnResult(object);
				LogUtils.e(TAG, "dev debug ============================= object = " + object.toString());

				if (isSuccess) {
					try {
						JSONObject data = object.getJSONObject("data");
						if (data != null) {
							// getJSONObject and getJSONArray throw JSONException when a key is
							// missing. The exception is caught below, and the lists are replaced
							// only after the files array has been read.
							JSONArray arrayfiles = data.getJSONArray("files");
							if (arrayfiles != null) {
								activity.mSubmitWorkInfoEntity.recordTime = new ArrayList<Integer>();
								activity.mSubmitWorkInfoEntity.strFilePath = new ArrayList<String>();
								for (int i = 0; i < arrayfiles.length(); i++) {
									JSONObject item = arrayfiles.getJSONObject(i);
									String path = item.optString("hwf_path") + "_" + item.optString("hwf_url");
									// The two lists are appended in step, so index i refers to the
									// same file in both. A missing hwf_length is stored as 0.
									activity.mSubmitWorkInfoEntity.recordTime.add(item.optInt("hwf_length"));
									activity.mSubmitWorkInfoEntity.strFilePath.add(path);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// The loading indicator is dismissed whatever the outcome. The dialog opens only when
			// at least one file entry exists.
			CommonUtils.dismissLoading();

			if (activity.mSubmitWorkInfoEntity.strFilePath != null && activity.mSubmitWorkInfoEntity.strFilePath.size() > 0) {

				WorkInfoEntity info = new WorkInfoEntity();

				info.strAttachmentFilePath = new ArrayList<String>();

				// The file keys are copied into a WorkInfoEntity, which is passed to
				// DownloadWorkDialog as the "work" extra.
				info.strAttachmentFilePath.addAll(activity.mSubmitWorkInfoEntity.strFilePath);

				Intent intent = new Intent(activity.mContext, DownloadWorkDialog.class);
				intent.putExtra("work", info);

				((Activity) activity.mContext).startActivityForResult(intent, 8);

			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the loading indicator shows for the
			// whole request.
			CommonUtils.showLoading(activity.mContext);
		}
	}

	/**
	 * 获取作业提交详情信息
	 */
	public void refreshSubmitInfo() {
		GetWorkSubmitInfoAsyncTask getWorkSubmitInfoAsyncTask = new GetWorkSubmitInfoAsyncTask(this);
		// THREAD_POOL_EXECUTOR lets this task run in parallel rather than queue behind other
		// AsyncTasks on the serial executor.
		getWorkSubmitInfoAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Can be called when nothing is playing: a null player is skipped, the flag is cleared, and
	 * the last icon, if any, is reset to voice_play.
	 */
	public void stopCurrentPttMedia() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		mIsVoicePalying = false;
		if (currentPalyingIV != null) {
			currentPalyingIV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.voice_play));
		}

	}
}
