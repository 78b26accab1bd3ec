package com.android.hht.superproject.c;

/**
 * 作业科目：id 科目 id（"全部"为 null），name 科目名，selected 是否选中。
 */
public class Subject {
	public String id;
	public String name;
	public boolean selected;
}
