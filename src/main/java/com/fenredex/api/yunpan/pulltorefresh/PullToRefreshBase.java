package com.fenredex.api.yunpan.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.fenredex.api.graphics.GLCanvas;
import com.fenredex.api.ui.GLScrollableView;
import com.fenredex.api.ui.GLView;
import com.qihoo.yunpannew.R;

/**
 * Wraps a refreshable view with a header above and a footer below. mScrollValue is negative while
 * the header is pulled into view and positive for the footer. mState moves from RESET to
 * RELEASE_TO_REFRESH once the pull passes mHeaderHeight, and then to REFRESHING or
 * MANUAL_REFRESHING.
 */
public abstract class PullToRefreshBase<T extends GLView> extends GLScrollableView {

    final static boolean DEBUG = false;
    final static float FRICTION = 2.0f;
    final static String KEY_CURRENT_MODE = "ptr_current_mode";
    final static String KEY_DISABLE_SCROLLING = "ptr_disable_scrolling";
    final static String KEY_MODE = "ptr_mode";
    final static String KEY_SHOW_REFRESHING_VIEW = "ptr_show_refreshing_view";
    final static String KEY_STATE = "ptr_state";
    final static String KEY_SUPER_STATE = "ptr_super";
    final static String LOG_TAG = "PullToRefresh";
    final static int STATE_MANUAL_REFRESHING = 3;
    final static int STATE_REFRESHING = 2;
    final static int STATE_RELEASE_TO_REFRESH = 1;
    final static int STATE_RESET = 0;
    private Mode mCurrentMode;
    private OnRefreshListener mOnRefreshListener;
    private OnRefreshListener2 mOnRefreshListener2;

    private boolean mDisableScrollingWhileRefreshing = true;
    private boolean mFilterTouchEvents = true;
    protected RefreshHeaderLayout mFooterLayout;
    private int mHeaderHeight;
    protected RefreshHeaderLayout mHeaderLayout;
    private final Handler mHandler = new Handler();
    private float mInitialMotionY;
    private float mLastMotionY;
    private float mInitialMotionX;
    private boolean mIsBeingDragged = false;
    private Mode mMode = DEFAULT_MODE;
    private boolean mPullToRefreshEnabled = true;
    private int mScrollValue;
    private boolean mScrollingWhileRefreshingEnabled;
    private int mState = STATE_RESET;
    private Object mRefreshState;
    protected Context mContext;

    private boolean mShowViewWhileRefreshing = true;
    private int mTouchSlop;
    T mRefreshableView;
    private SmoothScrollRunnable mSmoothScrollRunnable;
    
    /**
     * Default Mode for Pull to Refresh
     */
    static final Mode DEFAULT_MODE = Mode.PULL_DOWN_TO_REFRESH;
    
    /**
     * Simple Constructor for creating the View programmatically, using the default Mode.
     * 
     * @param context
     *            - Context used to create this View.
     */
    public PullToRefreshBase(Context context) {
        init(context, null);
    }

    /**
     * Constructor used when inflating the View from an XML file. The Mode can be overridden by XML attribute.
     * 
     * @param context
     *            - Context used to create this View.
     * @param attrs
     *            - AttributeSet from wrapping View.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        init(context, attrs);
    }
    
    
    /**
     * Constructor that allows you to give a Mode as well as the Context.
     * 
     * @param context
     *            - Context used to create this View.
     * @param mode
     *            - Mode that this View will default to.
     */
    public PullToRefreshBase(Context context, Mode mode) {
        mMode = mode;
        init(context, null);
    }
    
    /**
     * Returns the Mode that this View is currently in.
     * 
     * @return Mode - Either {@link Mode#PULL_DOWN_TO_REFRESH} or
     *         {@link Mode#PULL_UP_TO_REFRESH}.
     */
    public final Mode getCurrentMode() {
    	return mCurrentMode;
    }
    
    /**
     * @return Whether the Touch events are Filtered, or not.
     */
    public final boolean isFilterTouchEvents() {
    	return mFilterTouchEvents;
	}
    
    /**
     * Returns the Mode that this View is currently set to.
     * 
     * @return Mode - includes {@link Mode#BOTH}.
     */
    public final Mode getMode() {
    	return mMode;
	}

    /**
     * @return Returns the wrapped Refreshable View. Anything returned here has already been added to the content view.
     */
    public final T getRefreshableView() {
    	return mRefreshableView;
	}
    
    /**
     * @return Whether the Loading View should be shown when Refreshing.
     */
	public final boolean isShowViewWhileRefreshing() {
		return mShowViewWhileRefreshing;
	}
	
    /**
     * @deprecated See {@link #getCurrentMode()}.
     * @return true if the Current mode is Pull Down to Refresh, false if the mode is Pull Up to Refresh.
     */
    @Deprecated
    public final boolean isPullDownToRefresh() {
        return mCurrentMode == Mode.PULL_DOWN_TO_REFRESH;
    }
    
    
    /**
     * @return Whether scrolling is disabled while refreshing
     */
    public final boolean isDisableScrollingWhileRefreshing() {
    	return mDisableScrollingWhileRefreshing;
	}
    
    /**
     * @return Whether Pull-to-Refresh is enabled
     */
    public final boolean isPullToRefreshEnabled() {
    	return mPullToRefreshEnabled;
	}
    
    /**
     * Returns whether the widget is currently in the
     * {@link PullToRefreshBase#STATE_REFRESHING} or
     * {@link PullToRefreshBase#STATE_MANUAL_REFRESHING} state.
     * 
     * @return true if the widget is currently refreshing.
     */
    public final boolean isRefreshing() {
    	return mState == STATE_REFRESHING || mState == STATE_MANUAL_REFRESHING;
	} 

    @Override
    protected final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mPullToRefreshEnabled) {
        	return super.onInterceptTouchEvent(event);
        }
        
        // If we're refreshing, and the flag is set. Eat the event
        if (isRefreshing() && mDisableScrollingWhileRefreshing) {
        	return true;
        }

        final int action = event.getAction();

        // While dragging, our own touch handling takes the event
        if (mIsBeingDragged && (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)) {
        	return onTouchEvent(event);
        }
        
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
        	return onTouchEvent(event);
        }

        switch (action) {
        case MotionEvent.ACTION_MOVE: {
        	if (isReadyForPull()) {
        		final float y = event.getY(), x = event.getX();
            	final float diff, oppositeDiff, absDiff;
            	
            	// We need to use the correct values, based on scroll direction
            	diff = y - mLastMotionY;
            	oppositeDiff = x - mInitialMotionX;
            	absDiff = Math.abs(diff);

            	// With filtering on, the vertical travel must beat the horizontal travel since
            	// DOWN. For example, dy=30 and dx=40 starts no pull, even past the slop.
            	if (absDiff > mTouchSlop && (!mFilterTouchEvents || absDiff > Math.abs(oppositeDiff))) {
            		// Direction comes from the sign of diff, which is measured from the last DOWN
            		// position. Pull-down is tested first, so in BOTH with both edges ready a
            		// downward move always picks the header.
            		if (mMode.canPullDown() && diff >= 1f && isReadyForPullStart()) {
            			mLastMotionY = y;
            			mIsBeingDragged = true;
            			// mCurrentMode is only switched here for BOTH; for a single-direction mode
            			// it stays as updateUIForMode set it.
            			if (mMode == Mode.BOTH) {
            				mCurrentMode = Mode.PULL_DOWN_TO_REFRESH;
            			}
            		} else if (mMode.canPullUp() && diff <= -1f && isReadyForPullEnd()) {
            			mLastMotionY = y;
            			mIsBeingDragged = true;
            			if (mMode == Mode.BOTH) {
            				mCurrentMode = Mode.PULL_UP_TO_REFRESH;
            			}
            		}
            	}
        	
	        	// Once a pull starts, the event is rewritten to CANCEL and passed to the
	        	// superclass so the child stops its own scroll. The same mutated event object is
	        	// then claimed by returning true below.
	        	if (mIsBeingDragged) {
				    // Cancel Event
				    event.setAction(MotionEvent.ACTION_CANCEL);
				    super.onInterceptTouchEvent(event);
				}
			}
            break;
        }

        case MotionEvent.ACTION_DOWN: {
        	if (isReadyForPull()) {
        		mLastMotionY = mInitialMotionY = event.getY();
        		mInitialMotionX = event.getX();
        		mIsBeingDragged = false;
        	}
            break;
        }
        default:
        	break;
        }
        
        if (!mIsBeingDragged) {
        	return super.onInterceptTouchEvent(event);
        }
        
        return true;
    }

    public final void onRefreshComplete() {
        // This also resets from RELEASE_TO_REFRESH, not only from the refreshing states.
        if (mState != STATE_RESET) {
            onReset();
        }
    }
    

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!mPullToRefreshEnabled) {
        	return super.onTouchEvent(event);
        }
        
        // If we're refreshing, and the flag is set. Eat all MOVE events
    	if (isRefreshing() && mDisableScrollingWhileRefreshing) {
            return true;
        }

        // A DOWN that starts on a screen edge (non-zero edge flags) is never treated as the start
        // of a pull.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
        	return false;
        }
        
        switch (event.getAction()) {
        
            case MotionEvent.ACTION_MOVE: {
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    
                    // Update the Header UI
                    updateOnPullEvent();
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                // A DOWN reaching onTouchEvent directly starts dragging at once, with no
                // touch-slop check.
                if (isReadyForPull()) {
                    mIsBeingDragged = true;
                    mLastMotionY = mInitialMotionY = event.getY();
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (mIsBeingDragged) {
                	mIsBeingDragged = false;

                    if (mState == STATE_RELEASE_TO_REFRESH) {
                    	// onRefreshing runs before the listener, so isRefreshing() is already true
                    	// inside the callback. OnRefreshListener takes priority over
                    	// OnRefreshListener2 when both are set.
                    	if (null != mOnRefreshListener) {
                            onRefreshing(true);
                            mOnRefreshListener.onRefresh();
                            return true;
                        } else if (null != mOnRefreshListener2) {
                            onRefreshing(true);
                            if (mCurrentMode == Mode.PULL_DOWN_TO_REFRESH) {
                            	mOnRefreshListener2.onPullDownToRefresh();
                            } else if (mCurrentMode == Mode.PULL_UP_TO_REFRESH) {
                            	mOnRefreshListener2.onPullUpToRefresh();
                            }
                            return true;
                        }
                        return true;
                    }
                    
                    // Not pulled far enough, so scroll back
                    smoothScrollTo(0);
                    return true;
                }
                break;
            }
        }

        return false;
    }
    
    /**
     * By default the Widget disables scrolling on the Refreshable View while refreshing. This method can change this
     * behaviour.
     * 
     * @param disable
     *            - true if you want to disable scrolling while refreshing
     */
    public final void setDisableScrollingWhileRefreshing(boolean disable) {
    	mDisableScrollingWhileRefreshing = disable;
	}
    
    /**
     * Sets the Filtering of Touch Events. When filter is enabled, a pull only starts if the vertical movement is
     * larger than the horizontal movement. <code>true</code> by default.
     * 
     * @param filterEvents
     *            - If true, mostly horizontal movements do not start a pull.
     */
    public final void setFilterTouchEvents(boolean filterEvents) {
    	this.mFilterTouchEvents = filterEvents;
	}

    /**
     * <p>
     * A mutator to enable/disable Pull-to-Refresh for the current View.
     * </p>
     * 
     * @param enable
     *            Whether Pull-To-Refresh should be used
     */
    public final void setPullToRefreshEnabled(boolean enable) { this.mPullToRefreshEnabled = enable; }

	/**
	 * Explicitly call setRefreshing to set the Refresh View in the Refreshing state, scrolling to show it.
	 */
	/**
	 * Shows or ends the refreshing state from code, as the list fragments do around their loads.
	 */
	public final void setRefreshingState(boolean refreshing) {
		if (refreshing) {
			setRefreshing(true);
		} else {
			onRefreshComplete();
		}
	}

	/**
	 * Marks the view with the owner's state object (a lock token while a pull refresh runs).
	 */
	public final void setRefreshState(Object state) {
		mRefreshState = state;
	}

	public final void setRefreshing() {
		setRefreshing(true);
	}
	
	/**
	 * Explicitly call setRefreshing to set the Refresh View in the Refreshing state. If you do
	 * not wish the Widget to scroll when calling this, pass false.
	 */
	public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
        	// onRefreshing assigns STATE_REFRESHING, so the MANUAL state must be written after it.
        	// No refresh listener is called.
        	onRefreshing(doScroll);
        	mState = STATE_MANUAL_REFRESHING;
        }
	}
	
	/**
     * Sets the Refresh View in the Refreshing state using the Labels provided and notifies the
     * {@link OnRefreshListener2} that a pull up refresh started. The Widget always scrolls.
     * @param doScroll Not used
     * @param pullLabel String to display when Pulling
     * @param refreshingLabel String to display when Refreshing
     */
	public final void setRefreshingWithLabels(boolean doScroll, String pullLabel, String refreshingLabel) {
        // Nothing happens without an OnRefreshListener2. It always scrolls and always reports a
        // pull-up.
        if (mPullToRefreshEnabled && !isRefreshing() && mOnRefreshListener2 != null) {
        	onRefreshingWithLabels(true, pullLabel, refreshingLabel);
        	mState = STATE_MANUAL_REFRESHING;
        	mOnRefreshListener2.onPullUpToRefresh();
        }
	}
	
	/**
	 * A mutator to enable/disable Mode for the current View.
	 * 
	 * @param mode
	 *            ModeType of this View
	 */
	public final void setMode(Mode mode) {
	    if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
	}

	public boolean isScrollingWhileRefreshingEnabled() {
		return mScrollingWhileRefreshingEnabled;
	}

	public void setScrollingWhileRefreshingEnabled(boolean enabled) {
		mScrollingWhileRefreshingEnabled = enabled;
	}
	
	/**
     * Sets the Drawable for both Loading Layouts.
     * 
     * @param drawable - Drawable to display
     */
    public void setLoadingDrawable(Drawable drawable) {
        setLoadingDrawable(drawable, Mode.BOTH);
    }

	/**
	 * Sets the Drawable for the specified mode.
	 * 
	 * @param drawable
	 *            - Drawable to display
	 * @param mode
	 *            - Controls which Loading Layout the change will be used on
	 */
	public void setLoadingDrawable(Drawable drawable, Mode mode) {
	    // The layouts are created in init after handleStyledAttributes and createRefreshableView,
	    // so calls made from those see null here.
	    if (null != mHeaderLayout && mode.canPullDown()) {
            mHeaderLayout.setLoadingDrawable(drawable);
        }
	    if (null != mFooterLayout && mode.canPullUp()) {
	        mFooterLayout.setLoadingDrawable(drawable);
        }
        
        // A new drawable or label can change the measured height, which sets the pull threshold
        // and the padding.
        refreshLoadingViewsSize();
	}
	
	public final void setOnRefreshListener(OnRefreshListener refreshListener) {
		mOnRefreshListener = refreshListener;
	}

	public final void setOnRefreshListener2(OnRefreshListener2 refreshListener) {
	    mOnRefreshListener2 = refreshListener;
	}

	/**
	 * Update the Loading Layout Labels
	 * 
	 * @param label
	 *            - Label to set
	 */
	public void setLoadingLabel(CharSequence label) {
	    if (null != mHeaderLayout) {
            mHeaderLayout.setLoadingLabel(label);
        }
	    if (null != mFooterLayout) {
	        mFooterLayout.setLoadingLabel(label);
        }
        
        refreshLoadingViewsSize();
	}
	
	/**
     * Update the Loading Layout Labels
     * 
     * @param label
     *            - Label to set
     */
    public void setLoadingLabel(String label) {
        setLoadingLabel(label, Mode.BOTH);
    }
    
    /**
     * Update the Loading Layout Labels
     * 
     * @param label - Label to set
     * @param mode - Controls which Loading Layout this should be set on
     */
    public void setLoadingLabel(String label, Mode mode) {
        if (null != mHeaderLayout && mode.canPullDown()) {
            mHeaderLayout.setLoadingLabel(label);
        }
        if (null != mFooterLayout && mode.canPullUp()) {
            mFooterLayout.setLoadingLabel(label);
        }
    }

	/**
	 * Update the Loading Layout Labels
	 * 
	 * @param label
	 *            - Label to set
	 */
	public void setPullLabel(String label) {
		setPullLabel(label, Mode.BOTH);
	}
	
	/**
     * Update the Loading Layout Labels
     * 
     * @param label
     *            - Label to set
     * @param mode
     *            - Controls which Loading Layout the change will be used on
     */
    public void setPullLabel(String label, Mode mode) {
        if (null != mHeaderLayout && mode.canPullDown()) {
            mHeaderLayout.setPullLabel(label);
        }
        if (null != mFooterLayout && mode.canPullUp()) {
            mFooterLayout.setPullLabel(label);
        }
    }

    /**
	 * Update the Loading Layout Labels
	 * 
	 * @param label
	 *            - Label to set
	 */
	public void setReleaseLabel(String label) {
		setReleaseLabel(label, Mode.BOTH);
	}
	
	/**
	 * Update the Loading Layout Labels
	 * 
	 * @param label
	 *            - Label to set
	 * @param mode
	 *            - Controls which Loading Layout the change will be used on
	 */
	public void setReleaseLabel(String label, Mode mode) {
		if (null != mHeaderLayout && mode.canPullDown()) {
			mHeaderLayout.setReleaseLabel(label);
		}
		if (null != mFooterLayout && mode.canPullUp()) {
			mFooterLayout.setReleaseLabel(label);
		}
	}
	
	
	/**
     * A mutator to enable/disable whether the 'Refreshing' View should be shown when refreshing, or not. If you set
     * this to <var>true</var> (the default), then the 'Refreshing' View will be shown whilst the Refreshable View is
     * being refreshed.
     * 
     * <p>
     * If you do set this to false, don't forget to call {@link #onRefreshComplete()} when you want to return back to
     * the normal pull state - else your UI will be left in the Refreshing state.
     * </p>
     * 
     * @param showView
     *            - true if the pull to refresh view should be used
     */
	public final void setShowViewWhileRefreshing(boolean showView) {
		mShowViewWhileRefreshing = showView;
	}

    protected void addRefreshableView(Context context, T refreshableView) {
        addView(refreshableView);
    }
    
    protected final RefreshHeaderLayout getFooterLayout() {
    	return mFooterLayout;
	}
    
    protected final int getHeaderHeight() {
    	return mHeaderHeight;
	}

    protected final RefreshHeaderLayout getHeaderLayout() {
    	return mHeaderLayout;
	}
    
    protected final int getState() {
    	return mState;
	}
    
    protected void handleStyledAttributes(TypedArray attrs) {
    	// Nothing to do in the base implementation
	}
    
    abstract protected boolean isReadyForPullStart();
    
    abstract protected boolean isReadyForPullEnd();
    
    protected void onPullToRefresh() {
        // mCurrentMode is only ever PULL_DOWN_TO_REFRESH or PULL_UP_TO_REFRESH, so BOTH needs no
        // case.
        switch (mCurrentMode) {
            case PULL_UP_TO_REFRESH:
                mFooterLayout.pullToRefresh();
                break;
            case PULL_DOWN_TO_REFRESH:
                mHeaderLayout.pullToRefresh();
                break;
        }
    }
    
    protected void onReleaseToRefresh() {
        switch (mCurrentMode) {
            case PULL_UP_TO_REFRESH:
                mFooterLayout.releaseToRefresh();
                break;
            case PULL_DOWN_TO_REFRESH:
                mHeaderLayout.releaseToRefresh();
                break;
        }
    }
    
    protected void onReset() {
    	mState = STATE_RESET;
        mIsBeingDragged = false;
        
        // Reset the layouts used by the current mode
        if (mMode.canPullDown()) {
            mHeaderLayout.reset();
        }
        if (mMode.canPullUp()) {
            mFooterLayout.reset();
        }
        
        smoothScrollTo(0);
    }

    /**
     * Sets the scroll position for the Header/Footer. This is the position seen by
     * the user.
     * 
     * @param value - New position
     */
    protected final void setHeaderScroll(int value) {
        setScrollValue(0, value);
    }
    
    protected void onRefreshing(final boolean doScroll) {
        mState = STATE_REFRESHING;
        
        if (mMode.canPullDown()) {
            mHeaderLayout.refreshing();
        }
        if (mMode.canPullUp()) {
            mFooterLayout.refreshing();
        }
        
        if (doScroll) {
            if (mShowViewWhileRefreshing) {
                // Target is -mHeaderHeight to keep the header in view, or +mHeaderHeight for the
                // footer.
                smoothScrollTo(mCurrentMode == Mode.PULL_DOWN_TO_REFRESH ?
                		-mHeaderHeight:mHeaderHeight);
            } else {
                smoothScrollTo(0);
            }
        }
    }
	
    /**
     * Called when the UI has to be updated to be in the 'Refreshing' state from the footer.
     * 
     * @param doScroll - Whether the UI should scroll for this event.
     * @param pullLabel - Label to display if in 'Pulling' state
     * @param refreshingLabel - Label to display if in 'Refreshing' state
     */
    protected void onRefreshingWithLabels(final boolean doScroll, String pullLabel, String refreshingLabel) {
        mState = STATE_REFRESHING;
        
        if (mMode.canPullUp()) {
            mFooterLayout.refreshing();
        }
        
        if (doScroll) {
            if (mShowViewWhileRefreshing) {
                smoothScrollTo(mHeaderHeight);
            } else {
                smoothScrollTo(0);
            }
        }
    }

	protected final void smoothScrollTo(int scrollValue) {
        // Stopping the previous runnable keeps two animations from writing the scroll value at
        // once. Nothing is posted if the view is already at the target.
        if (null != mSmoothScrollRunnable) {
            mSmoothScrollRunnable.stop();
        }

        if (getScrollValue() != scrollValue) {
        	mSmoothScrollRunnable = new SmoothScrollRunnable(this, this.mHandler, getScrollValue(), scrollValue);
            mHandler.post(mSmoothScrollRunnable);
        }
    }

    /**
     * Each layout is removed before it is re-added, so a layout never gets added twice when the
     * mode changes. Both layouts must already exist.
     */
    protected void updateUIForMode() {
    	// Detach the header, then add it again if the mode uses it
        if (this == mHeaderLayout.getParent()) {
        	removeView(mHeaderLayout);
        }
    	if (mMode.canPullDown()) {
    		addView(mHeaderLayout);
    	}

        // Same for the footer
        if (this == mFooterLayout.getParent()) {
        	removeView(mFooterLayout);
        }
        if (mMode.canPullUp()) {
        	addView(mFooterLayout);
        }
        
        refreshLoadingViewsSize();
        
        // Finally update the current mode
        mCurrentMode = (mMode != Mode.BOTH) ?
        		mMode : Mode.PULL_DOWN_TO_REFRESH;
    }
    
    private void init(Context context, AttributeSet attrs) {
    	// mContext must be set first, because subclass hooks called below, such as
    	// updateLoadingViews, use it.
    	mContext = context;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        
        handleStyledAttributes(array);
        
        // Mode from XML
        if (array.hasValue(5)) {
        	mMode = Mode.mapIntToMode(array.getInteger(5, 0));
        }
        
        // This runs inside the superclass constructor, so subclass field initializers have not run
        // yet when createRefreshableView is called.
        mRefreshableView = createRefreshableView(context, attrs);
        addRefreshableView(context, mRefreshableView);

        // Create the header and footer layouts
        mHeaderLayout = new RefreshHeaderLayout(context, Mode.PULL_DOWN_TO_REFRESH, array);
        mFooterLayout = new RefreshHeaderLayout(context, Mode.PULL_UP_TO_REFRESH, array);

        // Now update the UI for the given mode
        updateUIForMode();

        // Background for the header and footer layouts
        if (array.hasValue(2)) {
            Drawable background = array.getDrawable(2);
            if (null != background) {
            	mHeaderLayout.setHeaderBackground(background);
            	mFooterLayout.setHeaderBackground(background);
            }
        }
        if (array.hasValue(0)) {
            Drawable background = array.getDrawable(0);
            if (null != background) {
            }
        }

        // The array is passed to the layout constructors above and is recycled here, so it is only
        // valid during init.
        array.recycle();
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_DOWN_TO_REFRESH:
                return isReadyForPullStart();
            case PULL_UP_TO_REFRESH:
                return isReadyForPullEnd();
            case BOTH:
                // In BOTH, either edge is enough to start watching a gesture. The direction is
                // decided on MOVE.
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }
    
    private void addLoadingView(GLView view) {
    	view.measure(getWidth(), 0);
    }
    

    private boolean updateOnPullEvent() {
        final int oldScrollValue = getScrollValue();
        // What the scroll value will be once onUpdate has been executed
        int newScrollValue;

        // Only care about the difference from where the user has 'grabbed'
        // the view. i.e. if they press down half way, this should only return
        // half of the actual user moved.
        final float initialMotionValue, lastMotionValue;
        // The pull is measured from where the finger first went down. For example, DOWN at 100 and
        // finger at 300 gives (100-300)/2 = -100.
        initialMotionValue = mInitialMotionY;
        lastMotionValue = mLastMotionY;
        
        switch (mCurrentMode) {
            case PULL_UP_TO_REFRESH:
                // This means we're pulling the Refreshable View up from the
                // bottom so we need to measure the opposite axis
            	newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0.0f) / FRICTION);
                break;
            default:
                newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0.0f) / FRICTION);
                break;
        }

        setHeaderScroll(newScrollValue);
        
        if (newScrollValue != 0) {
            // With a header height of 80 and a scroll of -100, scale is 1.25. Values above 1 mean
            // the pull is past the refresh threshold.
            float scale = Math.abs(newScrollValue) / (float) mHeaderHeight;
            switch (mCurrentMode) {
                case PULL_UP_TO_REFRESH:
                	mFooterLayout.onPull(scale);
                    break;
                case PULL_DOWN_TO_REFRESH:
                	mHeaderLayout.onPull(scale);
                    break;
            }

			// The threshold is strict going up (> height) and inclusive going back (<= height), so
			// exactly mHeaderHeight counts as not yet released.
			if (mState == STATE_RESET && mHeaderHeight < Math.abs(newScrollValue)) {
                mState = STATE_RELEASE_TO_REFRESH;
                onReleaseToRefresh();
                return true;
			} else if (mState == STATE_RELEASE_TO_REFRESH && mHeaderHeight >= Math.abs(newScrollValue)) {
                mState = STATE_RESET;
                onPullToRefresh();
                return true;
            }
        }
        return (oldScrollValue != newScrollValue);
    }
    
	private void refreshLoadingViewsSize() {
    	// One height serves both directions. In BOTH only the header is measured, and the footer
    	// is assumed to match.
    	if (mMode.canPullDown()) {
    		addLoadingView(mHeaderLayout);
    		mHeaderHeight = mHeaderLayout.getMeasuredHeight();
    	} else if (mMode.canPullUp()) {
    		addLoadingView(mFooterLayout);
    		mHeaderHeight = mFooterLayout.getMeasuredHeight();
    	}

        switch (mMode) {
        	case PULL_UP_TO_REFRESH:
        		applyPadding(0, 0, 0, -mHeaderHeight);
                break;
            case BOTH:
                applyPadding(0, -mHeaderHeight, 0, -mHeaderHeight);
                break;
            default:
                applyPadding(0, -mHeaderHeight, 0, 0);
                break;
        }
    }

    private void applyPadding(int left, int top, int right, int bottom) {
    }

    private void setScrollValue(int x, int y) {
        // The x argument is ignored. A redraw is only requested when the vertical value changes.
        if (mScrollValue != y) {
            mScrollValue = y;
            
            // Finally update the Header UI
            invalidate();
        }
    }

    protected int getScrollValue() {
        return mScrollValue;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (null != mHeaderLayout) {
        	// The header sits above the top edge at a negative y and only comes into view through
        	// the translation in onDraw.
        	mHeaderLayout.layout(0, -mHeaderLayout.getMeasuredHeight(), r - l, 0);
        }
        if (null != mRefreshableView) {
            mRefreshableView.layout(0, 0, r - l, b - t);
        }
        if (null != mFooterLayout) {
        	mFooterLayout.layout(0, b - t, r - l, b - t + mFooterLayout.getMeasuredHeight());
        }
    }
    
    @Override
    protected void onDraw(GLCanvas canvas) {
        // Move the Canvas and draw the content
        canvas.save();
        // A scroll value of -100 translates the content down by 100, which uncovers the header
        // laid out above the top.
        canvas.translate(0.0F, -mScrollValue);
        super.onDraw(canvas);
        canvas.restore();
    }

    /**
     * Creates the wrapped Refreshable View.
     *
     * @param context - Context to create the View with
     * @param attrs - AttributeSet from the constructor
     * @return New instance of the Refreshable View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);
}
