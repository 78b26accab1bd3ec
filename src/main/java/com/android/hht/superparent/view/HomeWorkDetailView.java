/*
 * Builds the detail view for one homework and, as soon as it is built, starts DownloadWorkDialog
 * for a result with the homework's attachment paths; the host hands that result on to
 * procDownloadResult, which lists the attachments now stored locally. Audio attachments play in
 * place through one shared MediaPlayer, tracked together with the icon that shows its state, and
 * image attachments open PictureShowActivity. The context must be an Activity, because the
 * constructor casts it to start the download.
 */
package com.android.hht.superparent.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.dialog.DownloadWorkDialog;
import com.android.hht.superparent.entity.HomeWorkInfo;
import com.android.hht.superparent.entity.WorkInfoEntity;
import com.android.hht.superparent.util.SuperConstants;
import com.android.hht.superproject.PictureShowActivity;
import com.android.hht.superproject.g.FileUtils;
import com.android.hht.superproject.g.CommonUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 作业详情：标题、老师、时间、内容和老师发的附件（图片、录音）。
 * 建好后即让 DownloadWorkDialog 下载附件（请求码 CALL_WORK_DOWNLOAD），宿主在结果里调 procDownloadResult。
 */
public class HomeWorkDetailView {

	private final Context mContext;
	private final HomeWorkInfo mInfo;
	private final int mImageWidth;
	private final float mTextWidth;
	private final View mView;
	private final LinearLayout mLlFiles;
	private MediaPlayer mPlayer;
	private ImageView mPlayingIcon;

	public HomeWorkDetailView(Context context, HomeWorkInfo info, int imageWidth, float textWidth) {
		mContext = context;
		mInfo = info;
		mImageWidth = imageWidth;
		mTextWidth = textWidth;
		mView = LayoutInflater.from(context).inflate(R.layout.homework_detail_view, null);
		((TextView) mView.findViewById(R.id.hw_detail_title)).setText(info.work_title);
		TextView teacher = (TextView) mView.findViewById(R.id.hw_detail_teacher);
		// With no teacher real name, the sender's class name is shown instead.
		if (TextUtils.isEmpty(info.realname)) {
			teacher.setText(info.strSendClassName);
		} else {
			teacher.setText(context.getString(R.string.hw_teacher, info.realname));
		}
		((TextView) mView.findViewById(R.id.hw_detail_date)).setText(context.getString(R.string.hw_date, text(info.work_date)));
		((TextView) mView.findViewById(R.id.hw_detail_expire)).setText(context.getString(R.string.hw_expire, text(info.work_expire)));
		((TextView) mView.findViewById(R.id.hw_detail_desc)).setText(info.work_desc);
		mLlFiles = (LinearLayout) mView.findViewById(R.id.hw_detail_files);

		// The dialog receives a copy of the attachment list, empty when the homework has none.
		WorkInfoEntity work = new WorkInfoEntity();
		work.strAttachmentFilePath = new ArrayList<String>();
		if (info.strFilePath != null) {
			work.strAttachmentFilePath.addAll(info.strFilePath);
		}
		Intent intent = new Intent(context, DownloadWorkDialog.class);
		intent.putExtra("work", work);
		((Activity) context).startActivityForResult(intent, SuperConstants.CALL_WORK_DOWNLOAD);
	}

	/**
	 * A null date would be formatted as "null", so it becomes empty.
	 */
	private static String text(String s) {
		return s == null ? "" : s;
	}

	public View getView() {
		return mView;
	}

	/** 列出已下载到本地的附件 */
	public void procDownloadResult() {
		// Releases any playing recording before the rows and their icons are replaced.
		stopCurrentPttMedia();
		mLlFiles.removeAllViews();
		// Holds only image paths and is shared by all image click handlers, so a picture's index
		// in the viewer skips audio files: for a.jpg, b.amr, c.jpg it holds a.jpg and c.jpg, and
		// tapping c.jpg opens index 1.
		final ArrayList<String> images = new ArrayList<String>();
		for (int i = 0; mInfo.strFilePath != null && i < mInfo.strFilePath.size(); i++) {
			final String path = DownloadWorkDialog.getLocalPath((String) mInfo.strFilePath.get(i));
			// Attachments that were not downloaded are left out.
			if (!new File(path).exists()) {
				continue;
			}
			View v = LayoutInflater.from(mContext).inflate(R.layout.homework_answer_attachment_item, null);
			final ImageView photo = (ImageView) v.findViewById(R.id.iv_file_photo);
			v.findViewById(R.id.iv_file_del).setVisibility(View.GONE);
			CommonUtils.setEllipsizedText((TextView) v.findViewById(R.id.tv_file_name), mTextWidth, new File(path).getName());
			Bitmap bm;
			if (FileUtils.isAudio(path)) {
				bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.voice_play);
				TextView time = (TextView) v.findViewById(R.id.tv_time);
				// recordTime is read at the same index as strFilePath, so it must have an entry at
				// the position of each audio attachment.
				time.setText(mInfo.recordTime.get(i) + "\"");
				time.setVisibility(View.VISIBLE);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Checked before stopping, because stopping clears mPlayingIcon: tapping
						// the playing row only stops it, and tapping another row switches playback
						// to it.
						boolean same = mPlayingIcon == photo;
						stopCurrentPttMedia();
						if (!same) {
							play(path, photo);
						}
					}
				});
			} else {
				bm = CommonUtils.fileToBitmap(path, 1024, 1024);
				images.add(path);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext, PictureShowActivity.class);
						intent.putExtra("pic_current_index", images.indexOf(path));
						intent.putStringArrayListExtra("pic_path_list", images);
						intent.putExtra("pic_need_delete", false);
						mContext.startActivity(intent);
					}
				});
			}
			// Every preview is cropped to a mImageWidth square, whatever the file type.
			photo.setImageBitmap(ThumbnailUtils.extractThumbnail(bm, mImageWidth, mImageWidth));
			mLlFiles.addView(v);
		}
		// The label is shown only when at least one attachment row was added.
		mView.findViewById(R.id.hw_detail_files_label).setVisibility(mLlFiles.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	private void play(String path, ImageView icon) {
		// Prepares synchronously; on any failure the new player is released and the icon reset,
		// and the play icon also returns when playback completes.
		try {
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(path);
			mPlayer.prepare();
			mPlayer.start();
			mPlayingIcon = icon;
			icon.setImageResource(R.drawable.voice_playing);
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopCurrentPttMedia();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			stopCurrentPttMedia();
		}
	}

	/** 停止老师的录音 */
	public void stopCurrentPttMedia() {
		// Does nothing when no playback is active.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if (mPlayingIcon != null) {
			mPlayingIcon.setImageResource(R.drawable.voice_play);
			mPlayingIcon = null;
		}
	}
}
