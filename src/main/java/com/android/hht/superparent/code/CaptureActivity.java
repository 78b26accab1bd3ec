package com.android.hht.superparent.code;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.android.hht.superparent.R;
import com.android.hht.superparent.util.SuperConstants;
import com.android.hht.superproject.RootActivity;
import com.android.hht.superproject.g.CommonUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码：相机预览帧（NV21）交给 zxing 解码。
 * 调用方在 "code_tag" 或 "baby_info" 里放请求码并等结果时，解出的文字按同一个 key 返回（RESULT_OK）；
 * 消息页普通启动（code_tag 为 1）时，文字显示在页面上。
 */
public class CaptureActivity extends RootActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback, View.OnClickListener {

	private Camera camera;
	private SurfaceHolder holder;
	private boolean hasSurface;
	private int previewWidth, previewHeight;
	/** 返回结果用的 key，普通启动时为 null */
	private String resultKey;
	private TextView tv_result;
	private final QRCodeReader reader = new QRCodeReader();
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		Intent intent = getIntent();
		if (intent.hasExtra(SuperConstants.BABY_INFO)) {
			resultKey = SuperConstants.BABY_INFO;
		} else if (intent.getIntExtra(SuperConstants.CODE_TAG, 1) != 1) {
			resultKey = SuperConstants.CODE_TAG;
		}
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		tv_result = (TextView) findViewById(R.id.capture_result);
		findViewById(R.id.capture_back).setOnClickListener(this);
		holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	private void openCamera() {
		if (camera != null || tv_result.getVisibility() == View.VISIBLE) {
			return;
		}
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			CommonUtils.showToast(this, R.string.capture_no_camera);
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			CommonUtils.showToast(this, R.string.capture_no_camera);
		}
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (data == null || data.length < previewWidth * previewHeight) {
			return;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth,
				previewHeight, 0, 0, previewWidth, previewHeight, false);
		try {
			onText(reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText());
		} catch (ReaderException e) {
			// 这一帧里没有可读的二维码，等下一帧
		} finally {
			reader.reset();
		}
	}

	/** 扫到了文字 */
	private void onText(String text) {
		closeCamera();
		if (resultKey != null) {
			Intent data = new Intent();
			data.putExtra(resultKey, text);
			setResult(RESULT_OK, data);
			finish();
		} else {
			tv_result.setText(text);
			tv_result.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.capture_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		hasSurface = false;
	}
}
