/*
 * Stand-in for SwipeMenuListView's com.baoyz.swipemenulistview.SwipeMenu: the items shown behind
 * one row, left to right.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
