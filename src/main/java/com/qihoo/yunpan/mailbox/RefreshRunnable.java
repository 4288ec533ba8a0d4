/*
 * Runnable that calls the fragment's reload, so a reload can be posted to run later.
 */
package com.qihoo.yunpan.mailbox;

class RefreshRunnable
        implements Runnable {

    final MailBoxFileListFrament fragment;

    RefreshRunnable(MailBoxFileListFrament mailboxfilelistframent) {
        fragment = mailboxfilelistframent;
    }

    @Override
    public void run() {
        fragment.reload();
    }
}
