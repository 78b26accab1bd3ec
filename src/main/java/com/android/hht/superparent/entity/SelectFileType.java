package com.android.hht.superparent.entity;

/**
 * @Desc: 选文件来源
 */
public enum SelectFileType {
	// 发作业 IM 师圈
	WORK, IM, TEACHER_CIRCLE

}
