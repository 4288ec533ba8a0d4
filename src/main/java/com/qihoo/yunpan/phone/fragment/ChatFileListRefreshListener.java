package com.qihoo.yunpan.phone.fragment;

import com.fenredex.api.yunpan.pulltorefresh.OnLastItemVisibleListener;

class ChatFileListRefreshListener implements OnLastItemVisibleListener {
    final ChatFileListFragment fragment;

    ChatFileListRefreshListener(ChatFileListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onLastItemVisible() {
    }

}
