package com.android.hht.superproject.a;

/**
 * 科目行的点击回调。
 */
public interface g {
	void onSubjectClick(int position);
}
