/*
 * Loads older history automatically when the chat list reaches its top. scrollIdle works as a
 * latch, so one scroll gesture starts at most one load.
 */
package com.qihoo.yunpan.friendchat;

import android.widget.AbsListView;

import com.qihoo.yunpan.album.model.ChatInfo;

class ChatScrollListener implements AbsListView.OnScrollListener {
    final ChatActivity activity;

    ChatScrollListener(ChatActivity activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState){
            // A fling leaves the latch as it is; only the idle or touch-scroll state re-arms it.
            case SCROLL_STATE_FLING:
                break;
            case SCROLL_STATE_IDLE:
            case SCROLL_STATE_TOUCH_SCROLL:
                activity.scrollIdle = true;
                break;
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Fires only at the top of a list taller than the screen, and only when no refresh is
        // running, more history remains, the latch is armed and there is a record to anchor on.
        if (firstVisibleItem == 0 && visibleItemCount < totalItemCount
                && !activity.refreshView.isRefreshing() && activity.hasMore && activity.scrollIdle && activity.adapter.getCount() > 0
                ) {
            // The latch is disarmed first, so further onScroll calls in the same gesture don't
            // start another load.
            activity.scrollIdle = false;
            activity.refreshView.setRefreshing(false);
            ChatInfo record = activity.adapter.getRecords().get(0);
            // The oldest shown record's localId anchors the request for the next 18 older records.
            ChatActivity.loadHistory(activity, record.localId, 18);
        }
    }
}
