/*
 * Handles a pull-down on the chat list by loading 18 records older than the first one shown,
 * anchored on its localId.
 */
package com.qihoo.yunpan.friendchat;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qihoo.yunpan.album.model.ChatInfo;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ChatActivity activity;

    PullRefreshListener(ChatActivity activity) {
        this.activity = activity;
    }

    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.adapter.getCount() > 0) {
            ChatInfo record = activity.adapter.getRecords().get(0);
            ChatActivity.loadHistory(activity, record.localId, 18);
        } else {
            // With an empty list there is no anchor, so the spinner is stopped at once rather than
            // waiting for a load that never starts.
            activity.refreshView.onRefreshComplete();
        }
    }
}
