/*
 * Text input that shows a clear icon at its right end while it has text, and empties itself when
 * that icon is tapped; it listens to its own text changes to add or remove the icon, leaving the
 * other three compound drawables as they are.
 */
package com.android.hht.superparent.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字时右侧显示清除图标，点它清空文字。
 */
public class ClearEditText extends EditText implements TextWatcher {

	private final Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// A square icon sized to the text size, so it matches one line of text.
		mClearDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
		addTextChangedListener(this);
		// Sets the starting icon state for any text given in the layout.
		afterTextChanged(getText());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a release inside the right padding area, where the icon sits, counts; clearing the
		// text fires afterTextChanged, which hides the icon.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void afterTextChanged(Editable s) {
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], s.length() > 0 ? mClearDrawable : null, d[3]);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
