package com.android.hht.superproject.c;

/**
 * 选择文件的用途。
 */
public enum a_2 {
	WORK, IM, TEACHER_CIRCLE
}
