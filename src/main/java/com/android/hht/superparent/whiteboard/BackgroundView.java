/*
 * SurfaceView that shows a background image with zoom and pan. setBackground must supply the
 * original before the surface is created, because surfaceCreated calls drawMainPallent. On its
 * first run that method makes renewbit at view size and draws the fitted background into it.
 * onDraw paints renewbit scaled by mScale and shifted by mTranslateX and mTranslateY.
 * scaleCallback and roveCallback change these only on ACTION_UP, clamping the offsets so the
 * zoomed image still covers the view. rotate swaps renewbit for a rotated copy.
 */
package com.android.hht.superparent.whiteboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BackgroundView extends SurfaceView implements SurfaceHolder.Callback{
	private Bitmap renewbit;
	private SurfaceHolder mSurfaceHolder;
	private Bitmap backgroundBitmapOrg;
	private Bitmap backgroundBitmap;
	private Canvas mCanvas;
	
	public BackgroundView(Context context){
		super(context);
		initView(context);
	}
	
	public BackgroundView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * Creates renewbit and its canvas once and builds backgroundBitmap once; later calls only
	 * redraw the cached background at 0,0. Bitmap.createBitmap throws IllegalArgumentException for
	 * a zero width or height, so the view must be laid out.
	 */
	private void drawMainPallent(Canvas c) {
		if (mCanvas == null) {
			if (renewbit == null)
				renewbit = Bitmap.createBitmap(this.getWidth(),
						this.getHeight(), Bitmap.Config.RGB_565);
			mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
			mCanvas = new Canvas(renewbit);
		}
		if(backgroundBitmap==null){
			backgroundBitmap = getBackgroundBitmap();
		}
		mCanvas.drawBitmap(backgroundBitmap,0,0,null);
		invalidate();
	}
	
	/**
	 * Fits the original inside the view at one scale and centres it on light grey. For example, a
	 * 1000x600 view and a 500x500 image give scales 2 and 1.2; the smaller, 1.2, yields 600x600
	 * drawn at (200,0).
	 */
	private Bitmap getBackgroundBitmap(){
		int bgwidth = backgroundBitmapOrg.getWidth();
		int bgheight = backgroundBitmapOrg.getHeight();
		int width = getWidth();
		int height = getHeight();
		float scalex = ((float)width)/bgwidth;
		float scaley = ((float)height)/bgheight;
		
		float mininscale = scalex>scaley?scaley:scalex;
		// 取得想要缩放的matrix参数，两个方向按相同比例缩放
		Matrix matrix = new Matrix();
		matrix.postScale(mininscale, mininscale);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(backgroundBitmapOrg, 0, 0, bgwidth,
				bgheight, matrix, true);
		
		int newwidth = newbm.getWidth();
		int newheight = newbm.getHeight();

		Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(0xfff0f0f0);
		canvas.drawBitmap(newbm, (width-newwidth)/2, (height-newheight)/2, null);
		
		return bitmap;
	}
	
	private void initView(Context context) {
		// Without this, a SurfaceView skips onDraw, and the zoomed bitmap would never be painted.
		this.setWillNotDraw(false);
		mSurfaceHolder = this.getHolder();
		mSurfaceHolder.addCallback(this);
		this.setFocusable(false);
		// 提高当前线程的优先级
		android.os.Process.setThreadPriority(-20);
		mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		// 设置surfaceview设置在窗口处于后面
		setZOrderOnTop(false);
	}
	
	public void drawCallback(int phase, float x, float y) {
		
	}
	
	//平移处理
	
	private float mScale = 1.0f;
	private static final float MAX_SCALE = 3.0f;
	private static final float MIN_SCALE = 1.0f;
	private float mMoveX = 0.0f; // x方向的位移
	private float mMoveY = 0.0f; // y方向的位移
	private float mTranslateX = 0.0f; // x方向移动距离
	private float mTranslateY = 0.0f; // y方向移动距离
	@Override
	protected void onDraw(Canvas canvas) {
		Matrix matrix = new Matrix();
		// 在原点放大or缩小mScale
		matrix.postScale(mScale, mScale);
		// 平移mTranslateX和mTranslateY
		matrix.postTranslate(mTranslateX, mTranslateY);
		canvas.drawBitmap(renewbit, matrix, null);
	}
	
	// 旋转处理
	public void rotate(int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(renewbit, 0, 0,
				renewbit.getWidth(), renewbit.getHeight(), matrix, true);
		// The rotated copy replaces the bitmap; at 90 degrees its width and height swap. mCanvas
		// is moved onto it, so drawMainPallent never draws into the recycled one.
		renewbit.recycle();
		renewbit = rotated;
		mCanvas = new Canvas(renewbit);
		// 刷新
		invalidate();
	}
	
	/**
	 * 设置原始背景图片
	 * @param bitmap
	 */
	public void  setBackground(Bitmap bitmap){
		backgroundBitmapOrg=bitmap;
	}
	
	/**
	 * 平移处理
	 * @param phase
	 * @param deltaX
	 * @param deltaY
	 */
	public void roveCallback(int phase, float deltaX, float deltaY) {
		// 获取当前视图的宽高
		int width = this.getWidth();
		int height = this.getHeight();
		switch (phase) {
		case MotionEvent.ACTION_UP:
			// x方向的位移
			float scaleMoveX = mTranslateX + deltaX ;
			// y方向的位移
			float scaleMoveY = mTranslateY + deltaY;

			if (scaleMoveX < -width * (mScale - 1)) {
				mTranslateX = -width * (mScale - 1);
			} else if (scaleMoveX > 0) {
				mTranslateX = 0;
			} else {
				mTranslateX = scaleMoveX;
			}
			if (scaleMoveY < -height * (mScale - 1)) {
				mTranslateY = -height * (mScale - 1);
			} else if (scaleMoveY > 0) {
				mTranslateY = 0;
			} else {
				mTranslateY = scaleMoveY;
			}
			// 计算出偏移量
			int newWidth = this.getWidth();
			int newHeight = this.getHeight();
			float ox = mTranslateX * newWidth / width;
			float oy = mTranslateY * newHeight / height;

			if (ox < -newWidth * (mScale - 1)) {
				mMoveX = -newWidth * (mScale - 1);
			} else if (ox > 0) {
				mMoveX = 0;
			} else {
				mMoveX = ox;
			}
			if (oy < -newHeight * (mScale - 1)) {
				mMoveY = -newHeight * (mScale - 1);
			} else if (oy > 0) {
				mMoveY = 0;
			} else {
				mMoveY = oy;
			}

			invalidate();
			break;
		}
	}

	
	/**
	 * On ACTION_UP, scale is taken as the new absolute zoom and the focus point is kept fixed. For
	 * example, focus 500, translate 0, lastScale 1 and scale 2 give offset 1000 and translate
	 * -500, inside [-1000,0]; content x 500 stays at 2*500-500 = 500.
	 */
	public void scaleCallback(int eventId, float scale, float focusX, float focusY){
		// 获取当前视图的宽高
		int width = this.getWidth();
		int height = this.getHeight();
		
		switch (eventId) {
		case MotionEvent.ACTION_UP:
			
			// 前一次当前位图的缩放倍数
			float lastScale = mScale;
			// A NaN scale fails all three tests, so mScale keeps its previous value.
			if(scale>=MIN_SCALE&&scale<=MAX_SCALE){
				mScale = scale;
			}else if(scale<MIN_SCALE){
				mScale = MIN_SCALE;
			}else if(scale>MAX_SCALE){
				mScale = MAX_SCALE;
			}
			
			// 缩放后图片的偏移量
			float newOffsetX = (focusX - mTranslateX) * mScale / lastScale;
			float newOffsetY = (focusY - mTranslateY) * mScale / lastScale;

			// x方向的位移
			float scaleMoveX = focusX - newOffsetX;
			// y方向的位移
			float scaleMoveY = focusY - newOffsetY;

			if (scaleMoveX < -width * (mScale - 1)) {
				mTranslateX = -width * (mScale - 1);
			} else if (scaleMoveX > 0) {
				mTranslateX = 0;
			} else {
				mTranslateX = scaleMoveX;
			}
			if (scaleMoveY < -height * (mScale - 1)) {
				mTranslateY = -height * (mScale - 1);
			} else if (scaleMoveY > 0) {
				mTranslateY = 0;
			} else {
				mTranslateY = scaleMoveY;
			}
			// 计算出偏移量
			int newWidth = this.getWidth();
			int newHeight = this.getHeight();
			float ox = mTranslateX * newWidth / width;
			float oy = mTranslateY * newHeight / height;

			if (ox < -newWidth * (mScale - 1)) {
				mMoveX = -newWidth * (mScale - 1);
			} else if (ox > 0) {
				mMoveX = 0;
			} else {
				mMoveX = ox;
			}
			if (oy < -newHeight * (mScale - 1)) {
				mMoveY = -newHeight * (mScale - 1);
			} else if (oy > 0) {
				mMoveY = 0;
			} else {
				mMoveY = oy;
			}

			invalidate();
			break;
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Each new surface redraws the cached background into renewbit.
		drawMainPallent(mCanvas);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

}
