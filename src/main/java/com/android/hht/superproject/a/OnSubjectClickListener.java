/*
 * Callback that SubjectAdapter invokes with the position of a tapped subject row.
 */
package com.android.hht.superproject.a;

/**
 * 科目行的点击回调。
 */
public interface OnSubjectClickListener {
	void onSubjectClick(int position);
}
