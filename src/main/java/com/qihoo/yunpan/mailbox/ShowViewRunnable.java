/*
 * Runnable that makes the fragment's loadingHint visible when run, so showing the hint can be
 * posted or delayed.
 */
package com.qihoo.yunpan.mailbox;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

class ShowViewRunnable
        implements Runnable {

    final MailBoxFileListFrament fragment;

    ShowViewRunnable(MailBoxFileListFrament mailboxfilelistframent) {
        fragment = mailboxfilelistframent;
    }

    @Override
    public void run() {
        CommonUtils.setVisibilityIfChanged(
                fragment.loadingHint, View.VISIBLE);
    }
}
