/*
 * Joins the pull-to-refresh base to a scrollable GL view: pull readiness comes from the wrapped
 * view being at its top or bottom. Each constructor registers this object as the wrapped view's
 * scroll listener, and onScroll passes events on to the listener stored by setOnScrollListener.
 * When scroll loading and pull-to-refresh are both enabled, LoadingLayout arrows are added to the
 * header and footer and flipped on the release and pull transitions. They are also shown or hidden
 * on scroll, reset and refresh. onScroll also reports each new last-visible position to a
 * last-item listener.
 */
package com.fenredex.api.yunpan.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.fenredex.api.ui.GLScrollableView;

public abstract class PullToRefreshGLScrollView<T extends GLScrollableView> extends PullToRefreshBase<T> implements AbsListView.OnScrollListener {

	/** Whether Scroll Load is Enabled by default or not */
	final static boolean ENABLE_SCROLL_LOAD_DEFAULT = true;

	/** Views and Layouts */
	private LoadingLayout mHeaderLoadingView;
	/**
	 * Footer arrow; null while scroll loading is off or the mode cannot pull up.
	 */
	private LoadingLayout mFooterLoadingView;
	protected FrameLayout mRefreshableViewHolder;

	/** Object set by the user as the empty view */
	private Object mEmptyView;
	
	/** OnScrollListener set by User */
	private AbsListView.OnScrollListener mUserScrollListener;
	
	/**
	 * Called from onScroll; setOnLoadMoreListener stores its listener here too.
	 */
	private OnLastItemVisibleListener mOnLastItemVisibleListener;

	/** Flag whether Scroll Loading is enabled */
	private boolean mScrollLoadEnabled;
	
	/** Last item position reported to the OnLastItemVisibleListener */
    private int mLastScrollPosition = -1;

	/**
	 * Constructor for use when inflating a layout file
	 */
	public PullToRefreshGLScrollView(Context context, AttributeSet attrs) {
		// The base constructor already ran init, which calls handleStyledAttributes and
		// updateUIForMode and so may set mScrollLoadEnabled and the arrow fields; giving those
		// fields initialisers would overwrite them after super() returns.
		super(context, attrs);

		// Listen to the scrolling of the refreshable view
		((GLScrollableView) mRefreshableView).setOnScrollListener((AbsListView.OnScrollListener) this);

		// The base default of true makes both touch handlers consume every event while refreshing;
		// turning it off lets the list keep scrolling during a refresh.
		setDisableScrollingWhileRefreshing(false);
	}

	/**
	 * Constructor
	 */
	public PullToRefreshGLScrollView(Context context, Mode mode) {
		super(context, mode);

		// Listen to the scrolling of the refreshable view
		((GLScrollableView) mRefreshableView).setOnScrollListener((AbsListView.OnScrollListener) this);

		setDisableScrollingWhileRefreshing(false);
	}

	/**
	 * Constructor
	 */
	public PullToRefreshGLScrollView(Context context) {
		super(context);

		// Listen to the scrolling of the refreshable view
		((GLScrollableView) mRefreshableView).setOnScrollListener((AbsListView.OnScrollListener) this);

		setDisableScrollingWhileRefreshing(false);
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	    if (null != mOnLastItemVisibleListener) {
	        // lastVisibleItem is the index just past the last visible row. E.g. first 5, count 4,
	        // total 10 gives 9, and 9 + 1 >= 10 fires; the same values on the next scroll do not
	        // fire again.
	        int lastVisibleItem = firstVisibleItem + visibleItemCount;
	        // check if scroll has reached its bottom
	        if (visibleItemCount > 0 && lastVisibleItem + 1 >= totalItemCount) {
	            // Only proceed if this is a different item from last time
	            if (lastVisibleItem != mLastScrollPosition) {
	                mLastScrollPosition = lastVisibleItem;
	                mOnLastItemVisibleListener.onLastItemVisible();
	            }
	        }
	    }

		// Re-checks arrow visibility on every scroll, since reaching or leaving the top or bottom
		// changes it.
		if (isScrollLoadReady()) {
			updateLoadingViewState();
		}

		if (mUserScrollListener != null) {
			mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mUserScrollListener != null) {
			mUserScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	public final void setOnLoadMoreListener(OnLoadMoreListener listener) {
		setOnLastItemVisibleListener(listener);
	}

	@Override
	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mUserScrollListener = listener;
	}

	/**
	 * Enabling creates arrows for the current mode; disabling detaches any existing ones.
	 */
	public void setScrollLoadEnabled(boolean enabled) {
		mScrollLoadEnabled = enabled;
		if (isScrollLoadReady()) {
			updateLoadingViews();
		} else {
			removeLoadingViews();
		}
	}

	/**
	 * Set view for EmptyView
	 * 
	 * @param newEmptyView - View to set as EmptyView
	 */
	public void setEmptyView(Object newEmptyView) {
	    mEmptyView = newEmptyView;
	}

	public Object getEmptyView() {
	    return mEmptyView;
	}

	@Override
	protected void addRefreshableView(Context context, T refreshableView) {
		addView(refreshableView);
	}
	
	protected int onPullEvent() {
		return 0;
	}
	
	protected int getFooterPadding() {
		return 0;
	}

	/**
	 * Both parts return 0 here; subclasses may override either.
	 */
	protected int getTotalPadding() {
		return getFooterPadding() + onPullEvent();
	}

	@Override
	protected void handleStyledAttributes(TypedArray attrs) {
		// Runs during the base constructor; the attribute at index 6 defaults to true when absent,
		// as with the constructors that pass no attributes.
		mScrollLoadEnabled = attrs.getBoolean(6, ENABLE_SCROLL_LOAD_DEFAULT);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return isScrolledToTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isScrolledToBottom();
	}

	@Override
	protected void onPullToRefresh() {
		// The base first updates the header or footer text for the pull state, then the arrow
		// turns back.
		super.onPullToRefresh();

        if (isScrollLoadReady()) {
            switch (getCurrentMode()) {
                case PULL_UP_TO_REFRESH:
                    mFooterLoadingView.startReverseFlipAnimation();
                    break;
                case PULL_DOWN_TO_REFRESH:
                	mHeaderLoadingView.startReverseFlipAnimation();
                    break;
                default:
                    break;
            }
        }
	}

	@Override
	protected void onReleaseToRefresh() {
		// Reached when the pull passes the header height, so the arrow flips to point the other
		// way.
		super.onReleaseToRefresh();

		if (isScrollLoadReady()) {
			switch (getCurrentMode()) {
				case PULL_UP_TO_REFRESH:
					mFooterLoadingView.startFlipAnimation();
					break;
				case PULL_DOWN_TO_REFRESH:
					mHeaderLoadingView.startFlipAnimation();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onReset() {
		// For a pull-down, a pull past the header snaps to the header line before the base scrolls
		// to 0. E.g. header 80 and scroll -150 give a jump to -80 then a smooth scroll to 0;
		// pull-up never snaps.
		final boolean scrollToHeader;
		final int scrollLength;
		switch (getCurrentMode()) {
			case PULL_UP_TO_REFRESH:
				scrollToHeader = false;
				break;
			default:
				scrollToHeader = true;
				break;
		}
		boolean bCanReset = false;
        scrollLength = getHeaderHeight() * (scrollToHeader ? -1 : 1);
		
		// Jump back to the header position if pulled beyond it
		if (scrollToHeader && getScrollValue() < scrollLength) {
			bCanReset = true;
		}
		// A manual refresh never moved the content by dragging, so it is not snapped.
		if (bCanReset && getState() != STATE_MANUAL_REFRESHING) {
			setHeaderScroll(scrollLength);
		}
		super.onReset();
		
		// The base has set STATE_RESET by now, so arrows at the top or bottom can show again.
		if (isScrollLoadReady()) {
			updateLoadingViewState();
		}
	}

	@Override
	public void onRefreshing(final boolean doScroll) {
		// The base sets the refreshing state and starts its smooth scroll; the arrows are then
		// hidden because isRefreshing is true.
		super.onRefreshing(doScroll);

		if (isScrollLoadReady()) {
			updateLoadingViewState();
		}

		final int scrollToY;
		final int headerHeight = getHeaderHeight();
		boolean shouldScroll = doScroll;

		// Pull-up targets the current value, which setHeaderScroll ignores as unchanged. Pull-down
		// ignores doScroll and jumps only when pulled past the header, e.g. header 80 and scroll
		// -120 jump to -80, while -40 stays.
		switch (getCurrentMode()) {
			case PULL_UP_TO_REFRESH:
				scrollToY = getScrollValue();
				break;
			default:
				scrollToY = headerHeight * -1;
				shouldScroll = getScrollValue() < scrollToY;
				break;
		}

		if (shouldScroll) {
			setHeaderScroll(scrollToY);
		}
	}
	
	@Override
	protected void onRefreshingWithLabels(final boolean doScroll, String pullLabel, String refreshingLabel) {
        // The one-argument setters apply to header and footer; the cast picks the CharSequence
        // overload, which also re-measures the loading views.
        super.setPullLabel(pullLabel);
        super.setLoadingLabel((CharSequence) refreshingLabel);
        // The footer arrow is hidden before the footer switches to its refreshing display.
        if(mFooterLoadingView != null) mFooterLoadingView.hide();
		super.onRefreshingWithLabels(doScroll, pullLabel, refreshingLabel);
	}

	@Override
	protected void updateUIForMode() {
		// The base re-adds header and footer for the new mode first, so the arrows are attached to
		// layouts that are in place.
		super.updateUIForMode();

		if (isScrollLoadReady()) {
			updateLoadingViews();
		}
	}

	private void updateLoadingViews() {
		final Mode mode = getMode();

		// New arrows are made only while not refreshing; a side the mode no longer pulls has its
		// arrow detached and nulled.
		if (mode.canPullDown() && mHeaderLoadingView == null && !isRefreshing()) {
			mHeaderLoadingView = new LoadingLayout(mContext, Mode.PULL_DOWN_TO_REFRESH);
			mHeaderLayout.addIndicator(mHeaderLoadingView);
		} else if (!mode.canPullDown() && mHeaderLoadingView != null) {
			mHeaderLayout.removeIndicator(mHeaderLoadingView);
			mHeaderLoadingView = null;
		}
		
		if (mode.canPullUp() && mFooterLoadingView == null && !isRefreshing()) {
			mFooterLoadingView = new LoadingLayout(mContext, Mode.PULL_UP_TO_REFRESH);
			mFooterLayout.addIndicator(mFooterLoadingView);
		} else if (!mode.canPullUp() && mFooterLoadingView != null) {
			mFooterLayout.removeIndicator(mFooterLoadingView);
			mFooterLoadingView = null;
		}
	}
	
	/**
     * @return true if Scroll Loading and Pull-to-Refresh are both enabled.
     */
    private boolean isScrollLoadReady() {
		return mScrollLoadEnabled && isPullToRefreshEnabled();
    }

	@Override
	public boolean isScrolledToTop() {
	    return ((GLScrollableView) mRefreshableView).isScrolledToTop();
	}

	@Override
	public boolean isScrolledToBottom() {
	    return ((GLScrollableView) mRefreshableView).isScrolledToBottom();
	}
	
	/**
	 * Removes any added Loading Views
	 */
	private void removeLoadingViews() {
		if (null != mHeaderLoadingView) {
			// Nulling the fields lets updateLoadingViews create fresh arrows when scroll loading
			// is enabled again.
			mHeaderLayout.removeView(mHeaderLoadingView);
			mHeaderLoadingView = null;
		}
		if (null != mFooterLoadingView) {
			mFooterLayout.removeView(mFooterLoadingView);
			mFooterLoadingView = null;
		}
	}

	/**
     * Updates the visibility state of the Loading Views
     */
    private void updateLoadingViewState() {
		if (mHeaderLoadingView != null) {
			if (!isRefreshing() && isReadyForPullStart()) {
				// The isShowing checks keep repeated scroll events from restarting the fade each
				// time.
				if (!mHeaderLoadingView.isShowing()) {
                    mHeaderLoadingView.show();
                }
			} else if (mHeaderLoadingView.isShowing()) {
				mHeaderLoadingView.hide();
			}
		}

		if (mFooterLoadingView != null) {
            if (!isRefreshing() && isReadyForPullEnd()) {
				// The footer arrow stays hidden while scrolling-while-refreshing is enabled, even
				// at the bottom.
				if (!mFooterLoadingView.isShowing() && !isScrollingWhileRefreshingEnabled()) {
                    mFooterLoadingView.show();
                }
			} else if (mFooterLoadingView.isShowing()) {
				mFooterLoadingView.hide();
			}
		}
	}
}
