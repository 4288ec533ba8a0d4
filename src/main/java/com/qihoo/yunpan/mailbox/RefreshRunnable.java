package com.qihoo.yunpan.mailbox;

class RefreshRunnable
        implements Runnable {

    final MailBoxFileListFrament fragment;

    RefreshRunnable(MailBoxFileListFrament mailboxfilelistframent) {
        fragment = mailboxfilelistframent;
    }

    @Override
    public void run() {
        // The refresher may be absent, so the call is skipped then.
        fragment.reload();
    }
}
