package com.android.hht.superproject.c;

/**
 * 作业科目：a 科目 id（"全部"为 null），b 科目名，c 是否选中。
 */
public class b {
	public String a;
	public String b;
	public boolean c;
}
