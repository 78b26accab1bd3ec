/*
 * Shows the signed-in parent's profile (name, gender and avatar) and lets the user change each of
 * them. On create it reads the user id and cached avatar key from the "UserInfo" preferences, then
 * fetches the profile on a worker thread and hands it to the handler (what 1) to fill the labels
 * and load the avatar. Gender changes go through a dialog whose choice is kept in newSex and sent
 * by updateUserInfo, and name changes come back from AlertActivity. For the avatar, the user takes
 * or picks a photo, crops it, and it is uploaded as Base64 PNG; the handler (what 7) then shows it
 * and broadcasts it under "PsendMessage". Worker threads report back only through the handler's
 * message codes 0, 1, 5, 6 and 7.
 */
package com.android.hht.superparent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.hht.superparent.net.HttpDao;
import com.android.hht.superparent.util.SuperConstants;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.e.HttpHelper;
import com.android.hht.superproject.f.ImageLoader;
import com.android.hht.superproject.g.CommonUtils;
import com.android.hht.superproject.g.SharedPrefs;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class PersonInfoActivity extends RootActivity implements View.OnClickListener {
	Context mContext = null;
	TextView tv_realname, tv_sex;
	/**
	 * Label text of the gender chosen in the dialog; SexShowPhoto and its radio listener set it,
	 * and updateUserInfo maps it to a server code and later writes it back to tv_sex.
	 */
	String newSex;
	private RelativeLayout rl_realname;
	BitmapUtils bitmapUtils;
	String realname;
	String avatar;
	String gender;
	String uid;
	/**
	 * Server gender code sent by updateUserInfo: 1 male, 2 female, 0 secrecy, the same codes the
	 * handler maps back to labels in case 1.
	 */
	int genderCode;
	/**
	 * Name sent to the server; updateUserInfo re-reads it from tv_realname just before sending.
	 */
	String altername;
	ImageView iv_arrow_nickname;
	/**
	 * Request codes for startActivityForResult, told apart again in onActivityResult.
	 */
	private static final int SUCCESSCAMERA = 0;
	private static final int SUCCESSPHOTO = 1;
	private static final int SUCCESSRENAME = 2;
	private static final int PHOTO_ZOOM = 3;
	String mobile;
	private PopupWindow moreWindow;
	Dialog dialog;
	private SharedPrefs sp;
	/**
	 * Avatar key cached in preferences at start; the handler's case 7 deletes it from the
	 * ImageLoader cache after a successful upload.
	 */
	String img;
	/**
	 * Broadcast action carrying the new name (after a rename) or the new header bitmap and name
	 * (after an avatar upload).
	 */
	private final String PACTION_NAME = "PsendMessage";

	/**
	 * Builds and shows the gender dialog, with the radio button that matches the current label
	 * pre-checked; OK and Cancel are routed by id to this activity's onClick.
	 */
	private void SexShowPhoto() {
		View v = android.view.View.inflate(mContext, R.layout.alert_dialog,
				null);
		TextView cancel = (TextView) v.findViewById(R.id.cancel);
		TextView ok = (TextView) v.findViewById(R.id.ok);
		RadioGroup sexradio = (RadioGroup) v.findViewById(R.id.rg_sex);
		final RadioButton man = (RadioButton) v.findViewById(R.id.male);
		final RadioButton woman = (RadioButton) v.findViewById(R.id.female);
		final RadioButton secrecy = (RadioButton) v.findViewById(R.id.Secrecy);
		// Starts from the label text, so if it matches none of the three strings nothing gets
		// checked and newSex keeps that text.
		newSex = tv_sex.getText().toString();
		if (newSex.equals(getString(R.string.female))) {
			woman.setChecked(true);
		} else if (newSex.equals(getString(R.string.male))) {
			man.setChecked(true);
			newSex = (String) man.getText();
		} else if (newSex.equals(getString(R.string.secrecy))) {
			secrecy.setChecked(true);
		}
		// Reads back the checked button so newSex holds the radio's own text; with nothing checked
		// the id is -1 and the default branch leaves newSex alone.
		int checkedId = sexradio.getCheckedRadioButtonId();
		switch (checkedId) {
		case R.id.Secrecy:
			newSex = (String) secrecy.getText();
			break;
		case R.id.male:
			newSex = (String) man.getText();
			break;
		case R.id.female:
			newSex = (String) woman.getText();
			break;

		default:
			break;
		}
		// Keeps newSex following each later pick, so OK sends whatever is checked at that moment.
		sexradio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.Secrecy:
					newSex = (String) secrecy.getText();
					break;
				case R.id.male:
					newSex = (String) man.getText();
					break;
				case R.id.female:
					newSex = (String) woman.getText();
					break;

				default:
					break;
				}

			}
		});

		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		useDialog(v);

	}

	/**
	 * Has the camera write the full photo to a fixed file; onActivityResult builds the same path
	 * for SUCCESSCAMERA, so the two paths must stay equal.
	 */
	private void doTakePhotoFromFile() {
		File pictureFileDir = new File(SuperConstants.DOWNLOAD_IMAGE_PATH);
		// The directory is created first so the camera app has somewhere to write the file.
		if (!pictureFileDir.exists()) {
			pictureFileDir.mkdirs();
		}
		File picture = new File(SuperConstants.DOWNLOAD_IMAGE_PATH
				+ "super_head.png");
		Uri uri = Uri.fromFile(picture);

		Intent getImageByCamera = new Intent(
				"android.media.action.IMAGE_CAPTURE");
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		getImageByCamera.putExtra("orientation", 0);
		startActivityForResult(getImageByCamera, SUCCESSCAMERA);
	}

	/**
	 * Encodes the bitmap as JPEG at quality 100 so it can travel in a Bundle to the handler;
	 * toByteArray still returns the data after close.
	 */
	public static byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	/**
	 * Returns null for null input; decodeByteArray also gives null when the bytes cannot be
	 * decoded.
	 */
	public static Bitmap getBitmapFromByte(byte[] temp) {
		if (temp != null) {
			return BitmapFactory.decodeByteArray(temp, 0, temp.length);
		} else {
			return null;
		}
	}

	/**
	 * Fetches the profile off the main thread and stores uid, realname, gender, avatar and mobile
	 * in fields before saving them to preferences. Only realname and gender go into message 1, and
	 * the handler reads avatar from the field. A server error goes out as code 0, which the
	 * handler shows as a toast. An exception is only printed, so the labels keep their layout
	 * text.
	 */
	private void getUserInfo() {
		new Thread() {
			public void run() {
				try {
					JSONObject object = HttpDao.getUserInfo(uid);
					if (HttpHelper.returnResult(object)) {
						JSONObject data = (JSONObject) object.get("data");
						uid = (String) data.get("uid");
						realname = (String) data.get("realname");
						gender = (String) data.get("gender");
						avatar = (String) data.get("avatar");
						PersonInfoActivity.this.mobile = (String) data
								.get("mobile");
						saveUserInfo();
						Message msg = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putString("realname", realname);
						bundle.putString("gender", gender);
						msg.setData(bundle);
						msg.what = 1;
						handler.sendMessage(msg);

					} else {
						CommonUtils.sendServerMessage(handler, object, 0);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Creates a new full-screen, focusable popup each time the photo row is tapped; its three
	 * buttons go to onClick by id.
	 */
	private void initPopu() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.upload_popup_selector, null);
		moreWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		Button takePhotoBtn = (Button) view.findViewById(R.id.take_photo_btn);
		Button pickPhotoBtn = (Button) view.findViewById(R.id.pick_photo_btn);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		takePhotoBtn.setOnClickListener(this);
		pickPhotoBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	private void initView() {
		bitmapUtils = new BitmapUtils(getApplicationContext());
		// Loaded avatars are cached on disk only; the memory cache is turned off.
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configMemoryCacheEnabled(false);
		sp = new SharedPrefs(mContext, "UserInfo");
		uid = sp.getString("user_id", "");
		img = sp.getString("avatar", "");
		iv_arrow_nickname = (ImageView) findViewById(R.id.iv_arrow_nickname);
		// Starts the request before the labels are looked up; this is harmless because the reply
		// is handled on the main thread only after onCreate has returned.
		getUserInfo();
		rl_realname = (RelativeLayout) findViewById(R.id.rl_realname);
		tv_realname = (TextView) findViewById(R.id.realname);
		tv_sex = (TextView) findViewById(R.id.sex);
		TextView tv_title = (TextView) findViewById(R.id.title_name);
		Button btn_reback = (Button) findViewById(R.id.reback);
		RelativeLayout rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		RelativeLayout rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
		// Holds the layout's initial text until updateUserInfo reads the label again.
		altername = tv_realname.getText().toString();
		tv_title.setText(R.string.person_message);
		rl_photo.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_realname.setOnClickListener(this);
		btn_reback.setOnClickListener(this);
	}

	private void openImg() {
		Intent getAlbum = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(getAlbum, SUCCESSPHOTO);
	}

	/**
	 * Writes the latest realname and avatar to the same "UserInfo" preferences that initView
	 * reads.
	 */
	final void saveUserInfo() {
		sp.putString("realname", realname);
		sp.putString("avatar", avatar);
		sp.commit();
	}

	/**
	 * Asks the crop activity for a 1:1 square scaled to 128x128, with return-data so the result
	 * comes back as a "data" bitmap in the extras rather than as a file.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 128);
		intent.putExtra("outputY", 128);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_ZOOM);
	}

	/**
	 * Reads the cropped "data" bitmap, rounds it and uploads it; the loading indicator shown here
	 * is dismissed by handler case 6 or 7. For a 128x128 crop, r = 128 / 2 = 64, so the corners
	 * become a full circle.
	 */
	private void upLoadHeadImag(Intent data) {
		CommonUtils.showLoading(mContext);
		Bundle bundle = data.getExtras();
		Bitmap newPhoto = null;
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			if (photo != null) {
				photo = reduce(photo, 128, 128, false);
				int w = photo.getWidth();
				int h = photo.getHeight();
				int r = (w < h ? w : h) / 2;
				newPhoto = CommonUtils.toRoundCorner(photo, r);
				String avatar = bitmaptoString(newPhoto);
				updateAvatar(avatar, w, h, newPhoto);
			}
		}
	}

	/**
	 * Uploads the Base64 avatar with its size. On success it sends the JPEG bytes of the rounded
	 * bitmap and the server message as what 7. On failure it sends code 6, which dismisses the
	 * loading indicator and shows a toast.
	 */
	private void updateAvatar(final String avatar, final int w, final int h,
			final Bitmap newPhoto) {
		new Thread() {
			@Override
			public void run() {
				JSONObject object = HttpDao.updateUserAvatar(uid, avatar, w, h);
				if (HttpHelper.returnResult(object)) {
					byte[] bitmapByte = getBitmapByte(newPhoto);
					String message = HttpHelper.returnMessage(object);
					Message msg = handler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putString("message", message);
					bundle.putByteArray("bitmapByte", bitmapByte);
					msg.setData(bundle);
					msg.what = 7;
					handler.sendMessage(msg);
					SharedPrefs sp = new SharedPrefs(mContext, "UserInfo");
					// Stores the activity's avatar field, the value last read from the server,
					// under "avatar".
					sp.putString("avatar", PersonInfoActivity.this.avatar);
					sp.commit();
				} else {
					CommonUtils.sendServerMessage(handler, object, 6);

				}
			}
		}.start();
	}

	/**
	 * Maps the chosen label to a code, defaulting to 1 when newSex matches none of the strings;
	 * e.g. the secrecy label gives 0. The request runs on a worker thread. On success the new
	 * label is posted back to tv_sex's UI thread. On failure code 5 becomes a toast.
	 */
	private void updateUserInfo() {
		genderCode = 1;
		if (newSex.equals(getString(R.string.male))) {
			genderCode = 1;
		} else if (newSex.equals(getString(R.string.female))) {
			genderCode = 2;
		} else if (newSex.equals(getString(R.string.secrecy))) {
			genderCode = 0;
		}
		new Thread() {

			@Override
			public void run() {
				altername = tv_realname.getText().toString();
				JSONObject object = null;
				if (mobile != null) {

					object = HttpDao.updateUserInfo(uid, altername, genderCode,
							mobile);
				} else {
					object = HttpDao.updateUserInfo(uid, altername, genderCode,
							null);

				}
				if (HttpHelper.returnResult(object)) {
					dialog.cancel();
					tv_sex.post(new Runnable() {
						public void run() {
							tv_sex.setText(newSex);
						}
					});
				} else {
					CommonUtils.sendServerMessage(handler, object, 5);
				}
			}
		}.start();
	}

	/**
	 * Shows the given view in a centered, wrap-sized dialog with a transparent window background,
	 * kept in the dialog field so OK, Cancel and updateUserInfo can close it.
	 */
	private void useDialog(View v) {
		dialog = new Dialog(this, android.R.style.Theme_Dialog);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = LayoutParams.WRAP_CONTENT;
		p.height = LayoutParams.WRAP_CONTENT;
		p.gravity = Gravity.CENTER;
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(v);
		dialog.show();
	}

	/**
	 * PNG is lossless, so the quality argument has no effect; Base64.DEFAULT output includes line
	 * breaks.
	 */
	public String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);

	}

	/**
	 * Chains the avatar flow: camera file or gallery URI → crop → upload. It also takes the new
	 * name returned by AlertActivity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri uri;
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case SUCCESSCAMERA:
				File picture = new File(SuperConstants.DOWNLOAD_IMAGE_PATH
						+ "super_head.png");
				uri = Uri.fromFile(picture);
				startPhotoZoom(uri);

				break;
			case SUCCESSPHOTO:
				// The gallery returns the picked image's content URI as the result data.
				uri = data.getData();
				startPhotoZoom(uri);
				break;
			case PHOTO_ZOOM:
				Bundle bundle = data == null ? null : data.getExtras();
				Bitmap photo = bundle == null ? null : (Bitmap) bundle.getParcelable("data");
				// A crop that brings back no bitmap changes nothing.
				if (photo == null)
					break;
				photo = reduce(photo, 128, 128, false);
				int w = photo.getWidth();
				int h = photo.getHeight();
				String avatar = bitmaptoString(photo);
				// The upload reads the cropped bitmap again from the intent's extras.
				upLoadHeadImag(data);
				break;
			case SUCCESSRENAME:
				// The new name is shown, then broadcast so other screens can update.
				realname = data.getStringExtra("realname");
				tv_realname.setText(realname);
				Intent intent = new Intent(PACTION_NAME);
				intent.putExtra("realname", realname);
				sendBroadcast(intent);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * One listener serves this screen's rows, the popup's buttons and the dialog's buttons, told
	 * apart only by view id.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.reback:
			finish();
			break;
		case R.id.rl_realname:
			// Passes the current name, gender label and mobile to AlertActivity; its result comes
			// back as SUCCESSRENAME.
			String sex = tv_sex.getText().toString();
			intent = new Intent(mContext, AlertActivity.class);
			intent.putExtra("realname", realname);
			intent.putExtra("sex", sex);
			intent.putExtra("mobile", mobile);
			startActivityForResult(intent, SUCCESSRENAME);
			break;
		case R.id.rl_sex:
			SexShowPhoto();
			break;
		case R.id.rl_photo:
			initPopu();

			// The anchor view only supplies a window; the popup itself fills the screen and is
			// centered at offset 0,0.
			moreWindow.showAtLocation(iv_arrow_nickname, Gravity.CENTER, 0, 0);
			break;
		case R.id.cancel_btn:
			moreWindow.dismiss();
			break;
		case R.id.take_photo_btn:
			doTakePhotoFromFile();
			moreWindow.dismiss();
			break;
		case R.id.pick_photo_btn:
			openImg();
			moreWindow.dismiss();
			break;
		case R.id.cancel:
			dialog.cancel();
			break;
		case R.id.ok:
			// The label is updated once the server confirms the change.
			if (CommonUtils.isNetworkAvailable(mContext)) {
				updateUserInfo();
				dialog.cancel();
			} else {
				CommonUtils.showToast(mContext, R.string.check_network);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_message);
		// mContext must be set before initView, which uses it for the preferences and the popup.
		mContext = this;
		initView();
	}

	// Copies the bitmap with an identity matrix when it is at least as large as the given size.
	public Bitmap reduce(Bitmap origin, int newWidth, int newHeight,
			boolean isRecycled) {
		// With the sizes used here, a 128x128 crop passed with 128x128 or 100x100 meets the
		// condition and comes back as a same-size copy, not a smaller one.
		int height = origin.getHeight();
		int width = origin.getWidth();
		if (width >= newWidth || height >= newHeight) {
			Matrix matrix = new Matrix();
			return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
					origin.getHeight(), matrix, true);
		}
		return origin;
	}

	/**
	 * Created during construction on the main thread, so every message from the worker threads is
	 * handled on the UI thread.
	 */
	Handler handler = new Handler() {
		// Holds only the name from message 1 and hides the activity's field of the same name
		// inside this handler.
		String realname;
		private Bitmap avatarBitmap;
		Intent intent = null;

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				CommonUtils.dismissLoading();
				CommonUtils.showToast(mContext, (String) msg.obj);
				break;
			case 1:
				realname = msg.getData().getString("realname");
				tv_realname.setText(realname);
				String sex = null;
				String sexdata = msg.getData().getString("gender");
				// Gender codes "1", "2" and "0" become labels; any other value leaves sex null,
				// and setText(null) shows an empty label.
				if (sexdata.equals("1")) {
					sex = getString(R.string.male);
				} else if (sexdata.equals("2")) {
					sex = getString(R.string.female);
				} else if (sexdata.equals("0")) {
					sex = getString(R.string.secrecy);
				}
				tv_sex.setText(sex);
				// An empty avatar URL shows the default logo; otherwise xUtils loads the URL and
				// the callback rounds the result.
				if (TextUtils.isEmpty(avatar)) {
					iv_arrow_nickname.setImageResource(R.drawable.logo_parent);
				} else {
					bitmapUtils.display(iv_arrow_nickname, avatar,
							new BitmapLoadCallBack() {

								@Override
								public void onLoadCompleted(View container,
										String uri, Bitmap bitmap,
										BitmapDisplayConfig config,
										BitmapLoadFrom from) {
									// Squares the radius to the shorter side; e.g. 200x150 gives w
									// = h = 150 and r = 75.
									int w = bitmap.getWidth();
									int h = bitmap.getHeight();
									if (w < h) {
										h = w;
									} else {
										w = h;
									}
									int r = w / 2;
									Bitmap newbitmap = CommonUtils.toRoundCorner(bitmap, r);
									ImageView iv = (ImageView) container;
									iv.setImageBitmap(newbitmap);

								}

								// A failed load leaves whatever image is already showing.
								@Override
								public void onLoadFailed(View container,
										String uri, Drawable drawable) {

								}
							});

				}

				break;

			case 5:
				CommonUtils.showToast(mContext, (String) msg.obj);
				break;
			case 6:
				CommonUtils.dismissLoading();
				CommonUtils.showToast(mContext, (String) msg.obj);
				break;
			case 7:
				CommonUtils.dismissLoading();
				ImageLoader helper = new ImageLoader();
				// Drops the old cached avatar so the previous image is not shown again from cache.
				helper.deleteCache(img);
				String message = (String) msg.getData().get("message");
				CommonUtils.showToast(mContext, message);
				byte[] bitmapByte = msg.getData().getByteArray("bitmapByte");
				avatarBitmap = PersonInfoActivity.getBitmapFromByte(bitmapByte);
				// Copies the decoded bitmap, then rounds it with half the shorter side as the
				// radius; e.g. 128x128 gives r = 64.
				avatarBitmap = reduce(avatarBitmap, 100, 100, false);
				int w = avatarBitmap.getWidth();
				int h = avatarBitmap.getHeight();
				if (w < h) {
					h = w;
				} else {
					w = h;
				}
				int r = w / 2;
				avatarBitmap = CommonUtils.toRoundCorner(avatarBitmap, r);
				iv_arrow_nickname.setImageBitmap(avatarBitmap);
				intent = new Intent(PACTION_NAME);
				intent.putExtra("userHeader", avatarBitmap);
				// The activity's realname: the loaded name, or the new one after a rename.
				intent.putExtra("realname", PersonInfoActivity.this.realname);
				sendBroadcast(intent);

				break;
			default:
				break;
			}
		}
	};
}
