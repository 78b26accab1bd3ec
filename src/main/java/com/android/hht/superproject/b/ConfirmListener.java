/*
 * Implemented by screens that act when ConfirmDialog's OK button is pressed.
 */
package com.android.hht.superproject.b;

/**
 * 确认对话框的回调。
 */
public interface ConfirmListener {
	void dialogConfrim();
}
