/*
 * Shows a QR code built from the "childId" string passed in the launching intent. onCreate
 * inflates the layout and runs initView before createQRImage, because createQRImage draws into the
 * image view that initView looks up. createQRImage encodes the string with ZXing into a black and
 * white bitmap of the given size. The title back button finishes the activity.
 */
package com.android.hht.superparent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hht.superproject.RootActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

//绑定二维码页面
public class BabyErWeiMaActivity extends RootActivity implements View.OnClickListener{
	private ImageView iv_band_erweima;
	/**
	 * Requested matrix size in pixels, also used as the pixel-array and bitmap dimensions, so all
	 * three stay the same size.
	 */
	private int  QR_WIDTH=400,QR_HEIGHT=400;

	/**
	 * A null or empty string, or a WriterException, returns without setting a bitmap, so the view
	 * keeps whatever image the layout gave it.
	 */
	public void createQRImage(String url) {
		try {
			// 判断内容合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// UTF-8 is set explicitly so that non-ASCII text is encoded the same way on every
			// device.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
			BitMatrix matrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			// 二维矩阵转为一维像素数组,也就是一直横着排了
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			// Rows are laid end to end; for example pixel x=5, y=2 goes to index 2*400+5 = 805.
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (matrix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = Color.BLACK;
					} else {
						pixels[y * QR_WIDTH + x] = Color.WHITE;
					}
				}
			}
			// ARGB_8888 keeps the alpha of Color.BLACK and Color.WHITE, so every module is drawn
			// opaque; the stride passed to setPixels equals the row width.
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			// 通过像素数组生成bitmap
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			iv_band_erweima.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		iv_band_erweima = (ImageView) findViewById(R.id.iv_band_erweima);
		Button bt_title_back = (Button) findViewById(R.id.bt_title_back);
		TextView tv_title_view = (TextView) findViewById(R.id.tv_title_view);
		bt_title_back.setOnClickListener(this);
		tv_title_view.setText(R.string.child_er_wei_ma);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_title_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.band_erweima_activity);
		initView();
		Intent intent = getIntent();
		// If the extra is absent, this is null and no code is drawn.
		String childID = intent.getStringExtra("childId");
		createQRImage(childID);
	}
}
