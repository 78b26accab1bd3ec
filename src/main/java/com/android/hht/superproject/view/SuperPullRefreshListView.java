/*
 * ListView with a pull-down header and a load-more footer. Touch events move the header through
 * DONE, PULL, RELEASE and REFRESHING by changing its top padding. Releasing in RELEASE calls the
 * refresh listener, and the header stays open until onRefreshComplete. The footer calls the load
 * listener when tapped, or when scrolling stops with the last row visible, and stays busy until
 * onLoadMoreComplete. Refreshing and loading exclude each other: pulls are ignored while loading,
 * and loadMore returns while refreshing.
 */
package com.android.hht.superproject.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hht.superparent.R;

/**
 * 下拉刷新、上拉（或点底部）加载更多的 ListView。
 * 顶部固定有一个刷新头，所以条目点击的 position 比数据下标大 1。
 * 刷新结束调 onRefreshComplete()，加载更多结束调 onLoadMoreComplete()。
 */
public class SuperPullRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Header states; mState holds one of them and updateHeader picks the label from it.
	 */
	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部拉出距离之比 */
	private static final int RATIO = 2;

	private final View mHeader;
	private final TextView mHeaderText;
	private final View mHeaderProgress;
	private final int mHeaderHeight;
	private final View mFooterContent;
	private final TextView mFooterText;
	private final View mFooterProgress;

	private boolean mCanRefresh;
	private boolean mCanLoadMore;
	private boolean mLoading;
	private int mState = DONE;
	private float mStartY;
	private boolean mTracking;
	private int mLastVisible;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadListener;

	public SuperPullRefreshListView(Context context) {
		this(context, null);
	}

	public SuperPullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeader = inflater.inflate(R.layout.lib_pull_refresh_header, this, false);
		mHeaderText = (TextView) mHeader.findViewById(R.id.lib_refresh_text);
		mHeaderProgress = mHeader.findViewById(R.id.lib_refresh_progress);
		// measure(0, 0) uses UNSPECIFIED specs, so the header gets its natural height before
		// layout; that height is both the hidden offset and the pull threshold.
		mHeader.measure(0, 0);
		mHeaderHeight = mHeader.getMeasuredHeight();
		// A negative top padding equal to the header height moves the header content out of view.
		setHeaderPadding(-mHeaderHeight);
		// Added as a non-selectable header, so it takes position 0 and data rows start at 1.
		addHeaderView(mHeader, null, false);

		View footer = inflater.inflate(R.layout.lib_pull_refresh_footer, this, false);
		mFooterContent = footer.findViewById(R.id.lib_load_more_layout);
		mFooterText = (TextView) footer.findViewById(R.id.lib_load_more_text);
		mFooterProgress = footer.findViewById(R.id.lib_load_more_progress);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// The footer stays hidden until setCanLoadMore(true).
		mFooterContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);

		// Registered on the superclass so the onScroll and onScrollStateChanged below get events;
		// a later setOnScrollListener call replaces this listener.
		super.setOnScrollListener(this);
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		mFooterContent.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadListener = listener;
	}

	/** 刷新结束，收起头部 */
	public void onRefreshComplete() {
		mState = DONE;
		setHeaderPadding(-mHeaderHeight);
		updateHeader();
	}

	/** 加载更多结束 */
	public void onLoadMoreComplete() {
		mLoading = false;
		mFooterText.setText(R.string.lib_load_more);
		mFooterProgress.setVisibility(View.GONE);
	}

	private void loadMore() {
		// Does nothing when loading is off, already running, a refresh is in progress or no
		// listener is set.
		if (!mCanLoadMore || mLoading || mState == REFRESHING || mLoadListener == null) {
			return;
		}
		mLoading = true;
		mFooterText.setText(R.string.lib_loading);
		mFooterProgress.setVisibility(View.VISIBLE);
		mLoadListener.onLoadMore();
	}

	private void refresh() {
		mState = REFRESHING;
		setHeaderPadding(0);
		updateHeader();
		if (mRefreshListener != null) {
			mRefreshListener.onRefresh();
		}
	}

	private void setHeaderPadding(int top) {
		mHeader.setPadding(mHeader.getPaddingLeft(), top, mHeader.getPaddingRight(), mHeader.getPaddingBottom());
	}

	private void updateHeader() {
		mHeaderProgress.setVisibility(mState == REFRESHING ? View.VISIBLE : View.GONE);
		switch (mState) {
			case RELEASE:
				mHeaderText.setText(R.string.lib_release_to_refresh);
				break;
			case REFRESHING:
				mHeaderText.setText(R.string.lib_refreshing);
				break;
			default:
				mHeaderText.setText(R.string.lib_pull_to_refresh);
				break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A pull is tracked only when refresh is enabled and neither a refresh nor a load is
		// running.
		if (mCanRefresh && mState != REFRESHING && !mLoading) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Tracking starts on DOWN only when the header row is visible; otherwise MOVE
					// starts it once the list reaches the top, measuring from that point.
					mTracking = getFirstVisiblePosition() == 0;
					mStartY = ev.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					if (!mTracking && getFirstVisiblePosition() == 0) {
						mTracking = true;
						mStartY = ev.getY();
					}
					if (mTracking) {
						// Finger travel is halved. With an 80 px header, a 200 px drag gives 100,
						// so the padding becomes 20 and the state RELEASE; a 100 px drag gives 50,
						// padding -30, state PULL.
						int distance = (int) ((ev.getY() - mStartY) / RATIO);
						if (distance > 0) {
							mState = distance >= mHeaderHeight ? RELEASE : PULL;
							setHeaderPadding(distance - mHeaderHeight);
							updateHeader();
						} else if (mState != DONE) {
							onRefreshComplete();
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// RELEASE starts a refresh; PULL snaps the header back closed.
					if (mState == RELEASE) {
						refresh();
					} else if (mState == PULL) {
						onRefreshComplete();
					}
					mTracking = false;
					break;
			}
		}
		// The event is always passed on, so the list scrolls normally during a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Index of the last visible row, counting the header and footer rows.
		mLastVisible = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so this fires only when scrolling stops with
		// the footer row visible.
		if (scrollState == SCROLL_STATE_IDLE && mLastVisible >= getCount() - 1) {
			loadMore();
		}
	}
}
