package com.qihoo.yunpan.phone.fragment;

import com.handmark.pulltorefresh.library.f;

class ChatFileListRefreshListener implements f {
    final ChatFileListFragment fragment;

    ChatFileListRefreshListener(ChatFileListFragment f) {
        this.fragment = f;
    }

    @Override
    public void a() {
    }

}
