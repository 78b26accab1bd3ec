/*
 * Untitled confirm dialog: the caller sets the message and then calls show(listener); OK dismisses
 * it and calls dialogConfrim, while Cancel only dismisses it.
 */
package com.android.hht.superproject.b;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.hht.superparent.R;

/**
 * 确认对话框：setMessage(int) 设置提示文字，show(listener) 显示，点“确定”时回调 listener。
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private ConfirmListener mListener;

	public ConfirmDialog(Context context) {
		super(context);
		// Must come before setContentView; Android rejects feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lib_dialog_confirm);
		findViewById(R.id.lib_confirm_ok).setOnClickListener(this);
		findViewById(R.id.lib_confirm_cancel).setOnClickListener(this);
	}

	public void setMessage(int resId) {
		((TextView) findViewById(R.id.lib_confirm_message)).setText(resId);
	}

	public void show(ConfirmListener listener) {
		mListener = listener;
		show();
	}

	@Override
	public void onClick(View v) {
		// Either button dismisses the dialog before any callback runs.
		dismiss();
		if (v.getId() == R.id.lib_confirm_ok && mListener != null) {
			mListener.dialogConfrim();
		}
	}
}
