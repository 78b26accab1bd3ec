package com.android.hht.superproject.view;

import com.android.hht.superparent.view.BottomMoreView;

/**
 * a_2 的按钮点击回调（即 BottomMoreView.MoreClickListener）。
 */
public interface b extends BottomMoreView.MoreClickListener {
}
