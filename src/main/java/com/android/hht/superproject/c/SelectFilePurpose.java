/*
 * Purpose of a file selection: WORK, IM or TEACHER_CIRCLE.
 */
package com.android.hht.superproject.c;

/**
 * 选择文件的用途。
 */
public enum SelectFilePurpose {
	WORK, IM, TEACHER_CIRCLE
}
