/*
 * Eraser action, type 6, that extends a Path with each move and strokes it with round caps and
 * joins at width size. When it has a bitmap shader, it paints that bitmap, tiled from the canvas
 * origin, along the path; otherwise CLEAR mode wipes the pixels under it. After each move, draw
 * also shows a dashed grey circle at the latest point, then clears bDrawIndicator, so the circle
 * appears only in the next frame; up clears the flag and redraws.
 */
package com.android.hht.superparent.whiteboard;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.SurfaceView;

class MyEraser extends Action{
	private boolean onMove = false;
	Path path;
	float mx; float my;
	boolean bDrawIndicator = false;
	private Shader eraseShader;
	
	/**
	 * Radius size/2 matches the stroke's half-width, so the circle outlines the area being erased;
	 * the dashes are 5 on and 5 off.
	 */
	private void DrawCurIndicator(Canvas canvas){
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);

		PathEffect effect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		paint.setPathEffect(effect);
		
		canvas.drawCircle(mx, my, size/2, paint);  
	}

	@Override
	public void draw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.WHITE);						// color
		paint.setStrokeWidth(size);							// size
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		if(eraseShader!=null){
			paint.setShader(eraseShader);
		}else{
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
		canvas.drawPath(path, paint);
		
		if(bDrawIndicator){
			DrawCurIndicator(canvas);
			bDrawIndicator = false;
		}
	}
	
	@Override
	public void pathmove(float x, float y, int pointerId){
		super.pathmove(x, y,pointerId);
		mx = x;
		my = y;
		//----------------- for indicator ---------------
		bDrawIndicator = true;
		
		path.lineTo(x, y);
		onMove = true;
        mView.invalidate();
	}
	
	@Override
	public void up(float x, float y, int pointerId){
		super.up(x, y,pointerId);
		mx = x;
		my = y;
		//----------------- for indicator ---------------
		bDrawIndicator = false;
		onMove = false;
		mView.invalidate();
	}
	
	// 6 为橡皮擦类型
	MyEraser(){
		path = new Path();
		this.size = 30;
		this.mType = 6;
	}

	MyEraser(float x, float y, float size, int color, PathInfo pathinfo, SurfaceView view){
		super(color, view);
		this.path = new Path();
		this.size = size;
		// Starts the path with a zero-length segment at the down point, so the path holds a
		// segment before any move.
		path.moveTo(x, y);
		path.lineTo(x, y);
		mx = x;
		my = y;
		this.setPathInfo(pathinfo);
		this.mType = 6;
	}
	
	MyEraser(float x, float y, float size, int color, PathInfo pathinfo, SurfaceView view, Bitmap eraseBitmap){
		super(color, view);
		this.path = new Path();
		this.size = size;
		path.moveTo(x, y);
		path.lineTo(x, y);
		mx = x;
		my = y;
		this.setPathInfo(pathinfo);
		this.mType = 6;
		// A null bitmap leaves eraseShader null, so draw falls back to CLEAR mode.
		if(eraseBitmap!=null)
			this.eraseShader = new BitmapShader(eraseBitmap, Shader.TileMode.REPEAT , Shader.TileMode.REPEAT);
	}
	
	MyEraser(Path path, int color, float size){
		super(color);
		this.path = path;
		this.size = size;
		this.mType = 6;
	}

	/**
	 * A null background keeps whatever shader is already set.
	 */
	public void replaceEraseShader(Bitmap background) {
		if(background!=null)
			this.eraseShader = new BitmapShader(background, Shader.TileMode.REPEAT , Shader.TileMode.REPEAT);		
	}
	
}
