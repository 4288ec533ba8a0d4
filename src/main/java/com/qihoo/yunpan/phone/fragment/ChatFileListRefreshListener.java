/*
 * Listens for the last item of a pull-to-refresh list becoming visible for a ChatFileListFragment,
 * and does nothing when that happens.
 */
package com.qihoo.yunpan.phone.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ChatFileListRefreshListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final ChatFileListFragment fragment;

    ChatFileListRefreshListener(ChatFileListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onLastItemVisible() {
    }

}
