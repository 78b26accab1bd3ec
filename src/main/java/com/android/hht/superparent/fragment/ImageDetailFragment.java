/*
 * Shows one picture full screen with pinch zoom. The address is either a remote URL starting with
 * "http", loaded asynchronously by xUtils BitmapUtils with its disk cache, or a local file path
 * decoded at a fixed bounded size. newInstance stores the address under "url" and onCreate reads
 * it back. onCreateView then builds the image view, the zoom attacher and BitmapUtils, and
 * onActivityCreated loads the picture, so all three must exist before loading starts. A tap closes
 * the host activity. A long press on a remote picture opens a bottom popup whose save entry writes
 * the cached image into the public DCIM folder and has the media scanner index it.
 */
package com.android.hht.superparent.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.hht.superparent.R;
import com.android.hht.superparent.util.PublicUtils;
import com.android.hht.superparent.util.SuperConstants;
import com.android.hht.superparent.view.BottomMoreView;
import com.android.hht.superparent.view.BottomMoreView.MoreClickListener;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The Class ImageDetailFragment. 查看大图
 */
public class ImageDetailFragment extends Fragment implements MoreClickListener {

	/**
	 * The mImageUrl file url./image url
	 */
	String mImageUrl;

	/**
	 * The image view.
	 */
	ImageView mImageView;

	/**
	 * The attacher.
	 */
	PhotoViewAttacher mAttacher;
	/**
	 * Created in initBottomPopu; moreClickListener dismisses it, so it is only non-null after a
	 * long press has shown the popup.
	 */
	private PopupWindow moreWindow;

	/**
	 * Holds only pictures decoded from local files; remote pictures stay owned by BitmapUtils, so
	 * onDestroy recycles this one alone.
	 */
	private Bitmap bitmap;

	private BitmapUtils mBitmapUtils = null;

	/**
	 * Each call builds a new full-screen, focusable popup; only the middle entry gets text (the
	 * save string), while the first and third are passed as null.
	 */
	final void initBottomPopu(View v) {
		BottomMoreView moreView = new BottomMoreView(getActivity());
		moreWindow = new PopupWindow(moreView.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		moreView.setMoreClickListener(this);
		moreView.setMoreText(null, getResources().getString(R.string.save), null);
		moreWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	/**
	 * Create a new instance of ImageDetailFragment
	 * 
	 * @param imageUrl
	 *            图片地址
	 * @return
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		// The address goes into the arguments Bundle rather than a field so it survives when the
		// system recreates the fragment.
		final ImageDetailFragment fragment = new ImageDetailFragment();
		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 保存图片
	 */
	private void saveImage() {
		File file = null;
		File sdDir = null;
		sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// 保存图片
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_hhmmss", Locale.SIMPLIFIED_CHINESE);
		String name = sdf.format(new Date());
		// The saved name is the timestamp, an underscore, then the file name that PublicUtils
		// derives from the URL.
		name = name + "_" + PublicUtils.getFileName(mImageUrl);
		file = new File(sdDir, name);

		// Read before the file is created: an image not (or no longer) in the disk cache, or one
		// that does not decode, saves nothing and leaves no empty file.
		File cached = mBitmapUtils.getBitmapFileFromDiskCache(mImageUrl);
		Bitmap image = cached == null ? null : BitmapFactory.decodeFile(cached.getPath());
		if (image == null) {
			return;
		}

		FileOutputStream fos = null;
		try {
			// If opening the output stream throws, the stack trace is printed and fos stays null,
			// so the check below returns before anything is broadcast.
			fos = new FileOutputStream(file);// 保存到本地
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (fos == null) {
			return;
		}

		// PNG is lossless, so the quality value 100 has no effect here; the copy is written as PNG
		// whatever format the cached file had.
		image.compress(Bitmap.CompressFormat.PNG, 100, fos);
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Asks the media scanner to index the new file so gallery apps list it.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		this.getActivity().sendBroadcast(intent);
	}

	@Override
	public void moreClickListener(int id) {
		// Ids are compared as literal numbers: the first case closes the popup and then saves, the
		// second only closes it, and any other id is ignored.
		switch (id) {
		case 2131362305: // 保存
			// The popup is closed before the synchronous save, so it is gone even when saveImage
			// returns early.
			moreWindow.dismiss();
			saveImage();
			break;
		case 2131362307:
			moreWindow.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// indexOf(...) == 0 means the address starts with "http", which also covers "https"
		// addresses.
		if (mImageUrl.indexOf("http") == 0) {
			mBitmapUtils.display(mImageView, mImageUrl, new BitmapLoadCallBack() {
				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {
				}

				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					// onDestroy cleared mImageView when the screen was left before the load ended.
					if (mImageView == null) {
						return;
					}
					mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mImageView.setImageBitmap(bitmap);
					// Makes the attacher recompute its zoom matrix for the newly set drawable.
					mAttacher.update();
				}
			});
		} else {
			// Local files are decoded bounded by the common width and height constants.
			bitmap = PublicUtils.file2Bitmap(mImageUrl, SuperConstants.COMMON_IMAGE_WIDTH, SuperConstants.COMMON_IMAGE_HEIGHT);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageView.setImageBitmap(bitmap);
			mAttacher.update();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mImageUrl stays null when the fragment was created without arguments.
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		mImageView = (ImageView) v.findViewById(R.id.image);
		mAttacher = new PhotoViewAttacher(mImageView);

		// Must be created here, before onActivityCreated uses it to display the picture and before
		// saveImage reads its disk cache.
		mBitmapUtils = new BitmapUtils(getActivity());

		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				// A tap finishes the whole host activity, not just this fragment.
				getActivity().finish();

			}
		});
		mAttacher.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// Saving is offered only for remote pictures, because saveImage reads from the
				// BitmapUtils disk cache, which only those loads fill.
				if (mImageUrl.indexOf("http") == 0) {
					initBottomPopu(v);
				}
				// Returning false leaves the long-press event unconsumed.
				return false;
			}
		});
		return v;
	}

	@Override
	public void onDestroy() {
		// Clearing the view lets a still-running load callback see null and skip its work.
		mImageView = null;
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			// System.gc only requests a collection; the bitmap's memory has already been released
			// by recycle.
			System.gc();
		}
		super.onDestroy();
	}

}
