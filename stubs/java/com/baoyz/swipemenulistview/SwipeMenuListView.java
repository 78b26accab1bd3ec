/*
 * Stand-in for SwipeMenuListView's com.baoyz.swipemenulistview.SwipeMenuListView, in the modified
 * form the app calls (OnSwipeListener gets the row's menu layout, OnMenuItemClickListener returns
 * nothing). A ListView whose rows slide left under a horizontal drag to show the menu that the
 * SwipeMenuCreator made for them; past half the menu's width a row stays open, one row at a time.
 * A tap on a menu item closes the row and reaches the OnMenuItemClickListener; a tap on the open
 * row's content only closes it.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

	public interface OnSwipeListener {
		void onSwipeStart(LinearLayout menuLayout, int position);

		void onSwipeEnd(LinearLayout menuLayout, int position);
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnSwipeListener swipeListener;
	private OnMenuItemClickListener menuItemClickListener;

	private final int touchSlop;
	private long gestureDownTime = -1;
	private float downX;
	private float downY;
	private Row touchRow;
	private Row openRow;
	private int startScroll;
	private boolean swiping;
	/** The gesture only closed the open row: nothing else happens until it ends. */
	private boolean swallow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		this.swipeListener = listener;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			down(ev);
			if (swallow) {
				return true;
			}
		} else if (action == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			down(ev);
		}
		boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
		if (swallow) {
			swallow = !end;
			return true;
		}
		if (action == MotionEvent.ACTION_MOVE && (swiping || startSwipe(ev))) {
			touchRow.swipeTo(startScroll + (int) (downX - ev.getX()));
			return true;
		}
		if (end && swiping) {
			swiping = false;
			Row row = touchRow;
			if (row.getScrollX() * 2 > row.menuWidth()) {
				row.swipeTo(row.menuWidth());
				openRow = row;
			} else {
				row.swipeTo(0);
				if (openRow == row) {
					openRow = null;
				}
			}
			if (swipeListener != null) {
				swipeListener.onSwipeEnd(row.menu, row.position);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** Starts of a gesture; called from both touch methods, acts once per gesture. */
	private void down(MotionEvent ev) {
		if (ev.getDownTime() == gestureDownTime) {
			return;
		}
		gestureDownTime = ev.getDownTime();
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		swallow = false;
		int position = pointToPosition((int) downX, (int) downY);
		View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		touchRow = child instanceof Row ? (Row) child : null;
		if (openRow != null) {
			swallow = openRow != touchRow || downX < touchRow.getWidth() - touchRow.menuWidth();
			if (swallow) {
				openRow.swipeTo(0);
				openRow = null;
			}
		}
		startScroll = touchRow == null ? 0 : touchRow.getScrollX();
	}

	private boolean startSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		if (swiping || swallow || touchRow == null || touchRow.menuWidth() == 0
				|| dx <= touchSlop || dx <= Math.abs(ev.getY() - downY)) {
			return false;
		}
		swiping = true;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// The list forgets the press, so no item click or long press follows.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		if (swipeListener != null) {
			swipeListener.onSwipeStart(touchRow.menu, touchRow.position);
		}
		return true;
	}

	/** A row: the adapter's view, with the menu laid out just past its right edge. */
	private final class Row extends ViewGroup {

		final LinearLayout menu;
		final SwipeMenu swipeMenu;
		int position;

		Row(View content, SwipeMenu swipeMenu) {
			super(SwipeMenuListView.this.getContext());
			this.swipeMenu = swipeMenu;
			menu = new LinearLayout(getContext());
			menu.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < swipeMenu.items.size(); i++) {
				SwipeMenuItem item = swipeMenu.items.get(i);
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setText(item.title);
				button.setTextColor(item.titleColor);
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
				button.setBackground(item.background);
				final int index = i;
				button.setOnClickListener(v -> {
					swipeTo(0);
					if (openRow == this) {
						openRow = null;
					}
					if (menuItemClickListener != null) {
						menuItemClickListener.onMenuItemClick(position, this.swipeMenu, index);
					}
				});
				menu.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
			addView(content);
			addView(menu);
		}

		int menuWidth() {
			return menu.getMeasuredWidth();
		}

		/**
		 * Jumps straight to the clamped offset, so a release, a menu click or a tap elsewhere
		 * settles the row at once in this stub; the library's rows slide open and shut with a
		 * scroller animation instead.
		 */
		void swipeTo(int x) {
			scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
		}

		@Override
		protected void onMeasure(int widthSpec, int heightSpec) {
			int width = MeasureSpec.getSize(widthSpec);
			View content = getChildAt(0);
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					lp != null && lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
							: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = content.getMeasuredHeight();
			menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			int height = b - t;
			getChildAt(0).layout(0, 0, width, height);
			menu.layout(width, 0, width + menu.getMeasuredWidth(), height);
		}
	}

	/** Wraps the app's adapter so that each row view is a Row. */
	private final class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row;
			if (convertView instanceof Row) {
				row = (Row) convertView;
				View old = row.getChildAt(0);
				View content = adapter.getView(position, old, parent);
				if (content != old) {
					row.removeViewAt(0);
					row.addView(content, 0);
				}
			} else {
				SwipeMenu menu = new SwipeMenu();
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				row = new Row(adapter.getView(position, null, parent), menu);
			}
			row.position = position;
			row.scrollTo(0, 0);
			if (openRow == row) {
				openRow = null;
			}
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
