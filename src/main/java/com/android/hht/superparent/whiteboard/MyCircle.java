/*
 * Circle action, type 3, whose diameter runs from the down point to the latest move point. draw
 * strokes a circle centred on that segment's midpoint, in this action's color and width.
 */
package com.android.hht.superparent.whiteboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.SurfaceView;

class MyCircle extends Action{
	float startX;
	float startY;
	float stopX;
	float stopY;
	float radius;
	
	// 3 为圆形类型
	MyCircle(){
		this.startX = (0.0F);
		this.startY = (0.0F);
		this.stopX = (0.0F);
		this.stopY = (0.0F);
		this.radius = (0.0F);
		this.mType = 3;
	}
	MyCircle(float x, float y, float size, int color, PathInfo pathinfo,SurfaceView view){
		super(color, view);
		this.startX = x;
		this.startY = y;
		this.stopX = x;
		this.stopY = y;
		this.radius = 0.0F;
		this.size = size;
		this.setPathInfo(pathinfo);
		this.mType = 3;
	}
	
	/**
	 * Keeps only color and size; start, stop and radius stay 0 until pathmove runs.
	 */
	MyCircle(Path path, int color, float size){
		super(color);
		this.size = size;
		this.mType = 3;
	}

	@Override
	public void draw(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(color);
		p.setStrokeWidth(size);
		canvas.drawCircle((startX+stopX)/2, (startY+stopY)/2, radius, p);
	}
	
	@Override
	public void pathmove(float x, float y, int penid){
		super.pathmove(x, y,penid);
		this.stopX = x;
		this.stopY = y;
		// Half the down-to-current distance: from (0,0) to (60,80) the length is 100, so radius 50
		// and centre (30,40).
		this.radius = (float) (Math.sqrt((stopX-startX)*(stopX-startX)+(stopY-startY)*(stopY-startY))/2);
	}
}
