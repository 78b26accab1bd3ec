package com.android.hht.superproject.view;

import com.android.hht.superparent.view.BottomMoreView;

/**
 * MoreMenuView 的按钮点击回调（即 BottomMoreView.MoreClickListener）。
 */
public interface MoreMenuClickListener extends BottomMoreView.MoreClickListener {
}
