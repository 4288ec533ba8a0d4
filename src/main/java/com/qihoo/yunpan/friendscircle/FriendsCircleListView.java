/*
 * A list view that handles its own pull gesture. Touch moves that start at the top of the list pad
 * the header by half the finger travel, capped at maxMargin. Letting go past half that cap starts
 * a refresh, while HeaderScrollAnimator slides the header back on its own thread. refresh and
 * loadMore share the loading flag and pass results to RefreshTaskCallback, with lastTitle as the
 * cursor for the next older page. init must run before the view is used, because it builds the
 * header, the footer and the adapter link.
 */
package com.qihoo.yunpan.friendscircle;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

/**
 * The friends' feed list: a header with the user and the new-comment count, pull down to refresh
 * (a spinning indicator slides in from the top) and loading older feeds at the end.
 */
public class FriendsCircleListView extends ListView implements AbsListView.OnScrollListener {

    private static final int PAGE_SIZE = 15;
    Activity activity;
    ActionListener actionListener;
    FriendsCircleAdapter adapter;
    View headerView;
    View footerView;
    View refreshIndicator;
    final ListViewHandler handler = new ListViewHandler(this);
    int headViewPaddingTop;
    int measuredHeaderHeight;
    /**
     * Largest header padding a pull can reach, set in init to four times the list's left-margin
     * dimension.
     */
    int maxMargin;
    int scrollOffset;
    /**
     * Shared guard for refresh and loadMore; while it is true, moves do not pull the header
     * either.
     */
    boolean loading;
    /**
     * Cursor for the next older page; while it is null, nothing more is loaded at the end.
     */
    String lastTitle;
    private TextView newCommentText;
    /**
     * -1 means no touch is in progress or the current touch began away from the top, so moves do
     * not pull.
     */
    private float downY = -1;

    public FriendsCircleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void init(Activity activity, ActionListener actionListener, FriendsCircleAdapter adapter) {
        this.activity = activity;
        this.actionListener = actionListener;
        this.adapter = adapter;
        LayoutInflater inflater = LayoutInflater.from(activity);
        headerView = inflater.inflate(R.layout.friends_frag_header, null);
        View.OnClickListener headerClick = new HeaderClickListener(this);
        headerView.findViewById(R.id.header_avatar).setOnClickListener(headerClick);
        headerView.findViewById(R.id.new_cmt_zone).setOnClickListener(headerClick);
        newCommentText = (TextView) headerView.findViewById(R.id.new_cmt_title);
        refreshIndicator = headerView.findViewById(R.id.header_parent);
        // Runs before the header is drawn, giving HeaderHeightListener access to the laid-out
        // header.
        headerView.getViewTreeObserver().addOnPreDrawListener(new HeaderHeightListener(this));
        // The header is added before setAdapter, which older ListView versions require.
        addHeaderView(headerView, null, false);
        footerView = inflater.inflate(R.layout.friends_circle_footer, null);
        // For example, a 10 px margin gives a maxMargin of 40, so a release at a padding of 20 or
        // more refreshes.
        maxMargin = activity.getResources().getDimensionPixelSize(R.dimen.friend_circle_list_margin_left) * 4;
        setAdapter(adapter);
        setOnScrollListener(this);
    }

    void setNewCmtCount(int count) {
        newCommentText.setText(String.valueOf(count));
        // The new-comment zone is hidden when the count is 0.
        CommonUtils.setVisibilityIfChanged(headerView.findViewById(R.id.new_cmt_zone),
                count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Reloads the first page.
     */
    void refresh() {
        // A refresh requested while any load is running is dropped.
        if (loading) {
            return;
        }
        loading = true;
        CommonUtils.setVisibilityIfChanged(refreshIndicator, View.VISIBLE);
        refreshIndicator.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.roraterepeat));
        // A null cursor and TRUE ask for the first page of PAGE_SIZE feeds.
        GlobalManager.getInstance().getAlbumManager().loadFriendShareFeed(new RefreshTaskCallback(this, null, true),
                null, PAGE_SIZE, Boolean.TRUE);
    }

    private void loadMore() {
        loading = true;
        // The footer is added for the duration of the older-page load.
        addFooterView(footerView, null, false);
        GlobalManager.getInstance().getAlbumManager().loadFriendShareFeed(new RefreshTaskCallback(this, lastTitle, false),
                lastTitle, PAGE_SIZE, Boolean.FALSE);
    }

    /**
     * Hides the refresh indicator after a load.
     */
    void updateFooter() {
        // Goes through ListViewHandler as message 101 rather than changing views directly.
        handler.sendEmptyMessage(101);
    }

    void setHeadViewPaddingTop(int padding) {
        headerView.setPadding(headerView.getPaddingLeft(), padding, headerView.getPaddingRight(),
                headerView.getPaddingBottom());
    }

    void finishHeaderScroll() {
        // The offset resets only once the header padding is back at 0.
        if (headViewPaddingTop == 0) {
            scrollOffset = 0;
        }
    }

    void setCircleMargin(int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) refreshIndicator.getLayoutParams();
        params.topMargin = margin;
        refreshIndicator.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull can start only when the first row is showing.
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && !loading) {
                    // Half the finger travel: a touch down at y=100 that moves to y=300 gives an
                    // offset of 100, and with a maxMargin of 40 the padding stops at 40. Upward
                    // moves give an offset of 0 or less and change nothing.
                    scrollOffset = (int) (ev.getY() - downY) / 2;
                    if (scrollOffset > 0) {
                        headViewPaddingTop = Math.min(scrollOffset, maxMargin);
                        setHeadViewPaddingTop(headViewPaddingTop);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (headViewPaddingTop > 0) {
                    // A pull past half the range refreshes; the header slides back either way.
                    if (headViewPaddingTop >= maxMargin / 2) {
                        refresh();
                    }
                    // Animates the header back on a new thread, starting from the padding at
                    // release.
                    new Thread(new HeaderScrollAnimator(this, headViewPaddingTop)).start();
                }
                downY = -1;
                break;
            default:
                break;
        }
        // The event still reaches ListView, so normal scrolling continues during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Older feeds load only when scrolling stops with the last row in view, no load is running
        // and a cursor is present.
        if (scrollState == SCROLL_STATE_IDLE && !loading && lastTitle != null
                && getLastVisiblePosition() >= getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
