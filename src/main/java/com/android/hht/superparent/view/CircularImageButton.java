/*
 * Draws the button's image clipped to the largest circle centered in the view, so a rectangular
 * picture appears round; the background, drawn before onDraw, is not clipped.
 */
package com.android.hht.superparent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 圆形头像按钮：内容按控件内切圆裁剪。
 */
public class CircularImageButton extends ImageButton {

	private final Path mClip = new Path();

	public CircularImageButton(Context context) {
		super(context);
	}

	public CircularImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		// The path is reused and rebuilt from the current size on every draw; for example, 100x80
		// gives radius 40 centered at (50,40).
		mClip.reset();
		mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		// save and restore keep the clip limited to the image drawing.
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
