/*
 * Circular progress ring: a grey full circle with a blue arc drawn over it, starting at the top
 * and going clockwise, for progress out of 100.
 */
package com.android.hht.superparent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色圆环上用蓝色弧表示进度（0～100）。
 */
public class RoundProgressBar extends View {

	private static final int MAX = 100;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public synchronized void setProgress(int progress) {
		// Clamped, so -5 becomes 0 and 150 becomes 100; postInvalidate allows calls from threads
		// other than the UI thread.
		this.progress = Math.max(0, Math.min(MAX, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a tenth of the width and at least 2 px, and the oval is inset by half the
		// stroke so it stays inside the view; for example, width 200 gives stroke 20 and inset 10.
		float width = Math.max(2, getWidth() / 10f);
		float half = width / 2;
		paint.setStrokeWidth(width);
		oval.set(half, half, getWidth() - half, getHeight() - half);
		paint.setColor(0xFFCCCCCC);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(0xFF1E88E5);
		// -90 degrees is the top; progress 25 sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
	}
}
