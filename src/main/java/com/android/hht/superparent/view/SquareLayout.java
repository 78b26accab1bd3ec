/*
 * RelativeLayout that measures itself as a square, using the width it is offered for both sides.
 */
package com.android.hht.superparent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context) {
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以宽度作为高度，使布局为正方形
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		getMeasuredHeight();
		// Both specs become EXACTLY the measured width, so super lays out the children in a
		// width-by-width box; for example, an offered 300 by 500 gives 300 by 300.
		heightMeasureSpec = widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
				childWidthSize, View.MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
