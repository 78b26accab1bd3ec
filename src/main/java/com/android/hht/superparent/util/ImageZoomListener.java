/*
 * Touch listener that pans and pinch-zooms an ImageView by editing its image matrix. At the start
 * of a gesture it saves the current matrix. Each move rebuilds the matrix from that saved copy
 * plus the total offset or scale since the start, so changes do not build up across events. One
 * finger drags. A second finger more than 10 px away from the first switches to zoom around the
 * midpoint of the two fingers.
 */
package com.android.hht.superparent.util;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片的拖动和双指缩放（通过 ImageView 的 Matrix）。
 */
public class ImageZoomListener implements View.OnTouchListener {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private final ImageView mImageView;
	private final Matrix mMatrix = new Matrix();
	private final Matrix mSavedMatrix = new Matrix();
	private final PointF mStart = new PointF();
	private final PointF mMid = new PointF();
	private float mOldDist = 1f;
	private int mMode = NONE;

	public ImageZoomListener(ImageView imageView) {
		mImageView = imageView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// The first touch switches to the MATRIX scale type and copies the matrix the old
				// scale type produced, so the image does not jump.
				if (mImageView.getScaleType() != ImageView.ScaleType.MATRIX) {
					mMatrix.set(mImageView.getImageMatrix());
					mImageView.setScaleType(ImageView.ScaleType.MATRIX);
				}
				mSavedMatrix.set(mMatrix);
				mStart.set(event.getX(), event.getY());
				mMode = DRAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				mOldDist = spacing(event);
				// When two fingers are 10 px apart or closer, zoom is not entered and the mode
				// stays DRAG.
				if (mOldDist > 10f) {
					mSavedMatrix.set(mMatrix);
					mMid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
					mMode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mMode == DRAG) {
					mMatrix.set(mSavedMatrix);
					mMatrix.postTranslate(event.getX() - mStart.x, event.getY() - mStart.y);
				} else if (mMode == ZOOM) {
					float newDist = spacing(event);
					if (newDist > 10f) {
						mMatrix.set(mSavedMatrix);
						// The scale is measured against the starting spacing: fingers that move
						// from 100 px to 150 px apart give a scale of 1.5.
						float scale = newDist / mOldDist;
						mMatrix.postScale(scale, scale, mMid.x, mMid.y);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any one finger ends the gesture; the remaining finger does nothing until
				// the next ACTION_DOWN.
				mMode = NONE;
				break;
		}
		mImageView.setImageMatrix(mMatrix);
		// Consumes every event so the view keeps getting the rest of the gesture.
		return true;
	}

	private float spacing(MotionEvent event) {
		if (event.getPointerCount() < 2) {
			return 0f;
		}
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
