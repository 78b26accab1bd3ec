/*
 * Grid that measures tall enough for all of its rows, so it does not scroll by itself inside a
 * list item.
 */
package com.android.hht.superparent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部格子、自身不滚动的 GridView，可放在列表条目里。
 */
public class HeightGridView extends GridView {

	public HeightGridView(Context context) {
		super(context);
	}

	public HeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeightGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST limit this large, the biggest a MeasureSpec holds, makes GridView report the
		// height of every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
