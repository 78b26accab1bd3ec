/*
 * Serializable list entry whose public name, path and type fields callers read and write directly.
 */
package com.android.hht.superparent.entity;

import java.io.Serializable;

public class SelectFileItemEntity implements Serializable{
	private static final long serialVersionUID = -4004963838301368659L;
	public String name; // 名称
	public String path; // 路径
	public int type;    // 文件类型（1代表文件；0代表文件夹 -1代表上一级）
}
