package com.qihoo.yunpan.friendchat;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;
import com.qihoo.yunpan.album.model.AlbumInfo2;

/**
 * Pull-to-refresh loads the 18 records older than the first shown one.
 */
class PullRefreshListener implements OnRefreshListener {
    final ChatActivity activity;

    PullRefreshListener(ChatActivity activity) {
        this.activity = activity;
    }

    public void onRefresh() {
        // With no rows there is no anchor id, so the refresh is just ended.
        if (activity.adapter.getCount() > 0) {
            AlbumInfo2 record = activity.adapter.getRecords().get(0);
            ChatActivity.loadHistory(activity, record.localId, 18);
        } else {
            activity.refreshView.onRefreshComplete();
        }
    }
}
