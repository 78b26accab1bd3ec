/*
 * Base for whiteboard actions: subclasses set mType and override draw, while down, pathmove and up
 * forward pointer coordinates, this action's color and size to an optional PathInfo. mHasMove is
 * cleared on down and set on pathmove, so up calls lineEnd only for a gesture that moved.
 */
package com.android.hht.superparent.whiteboard;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.SurfaceView;

//表示一笔或一次操作
public class Action{

	// 0 为基础操作类型
	public int mType=0;
	/**
	 * Stays null unless setPathInfo is called; the pointer methods then only update mHasMove.
	 */
	private PathInfo mPathInfo=null;
	private boolean mHasMove=false;
	Action(){
		color = Color.BLACK;
		this.mType = 0;
	}
	Action(int color, SurfaceView mview){
        this.mView = mview;
		this.color = color;
		this.mType = 0;
	}
	Action(Path path, Paint paint){
		this.mType = 0;
	}
	
	Action(int color){
		this.color = color;
		this.mType = 0;
	}
	
	public int mActionId = -1;
	protected SurfaceView mView = null;
	
	public int GetType(){
		return this.mType;
	}
	
	public void draw(Canvas c){
	}
	public void down(float x, float y, int width, int height, int penid){
		this.mHasMove=false;
		if(mPathInfo!=null){
			mPathInfo.lineStart(x, y, width, height, color, size, penid);
		}
	}
	public void up(float x, float y, int penid){
		if(mPathInfo!=null&&this.mHasMove){
			mPathInfo.lineEnd(x, y, penid);
		}
	}
	public void pathmove(float x,float y, int penid){
		this.mHasMove=true;
		if(mPathInfo!=null){
			mPathInfo.lineMove(x, y, penid);
		}
	}
 	/**笔触的大小，也就是线的宽度*/
	public float size = 1.0f;

	/**画笔颜色*/
	public int color;
	
	public void setPathInfo(PathInfo pathinfo){
		this.mPathInfo=pathinfo;
	}
	
	/**
	 * Needs setPathInfo first; with no PathInfo this throws NullPointerException.
	 */
	public Rect getDirty(int penid){
		return mPathInfo.getDirty(penid);
	}
}
