/*
 * When the fragment's pendingRefresh flag is set, a pull does a full reload. Otherwise the manual
 * pull is logged and the current folder is navigated to again.
 */
package com.qihoo.yunpan.mailbox;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qihoo.yunpan.core.util.Logger;

class PullRefreshListener
        implements PullToRefreshBase.OnRefreshListener<ListView> {

    final MailBoxFileListFrament fragment;

    PullRefreshListener(MailBoxFileListFrament mailboxfilelistframent) {
        fragment = mailboxfilelistframent;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (fragment.pendingRefresh) {
            fragment.reload();
            return;
        } else {
            Logger.logFromThread("user-actionf", "下拉手动刷新");
            // Uses the same navigateTo arguments as the refresh button, reloading the folder in
            // place.
            fragment.controller.navigateTo(fragment.controller.currentFolder, true, false);
            return;
        }
    }
}
