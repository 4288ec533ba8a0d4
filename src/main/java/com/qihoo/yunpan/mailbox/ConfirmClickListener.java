/*
 * On a confirm click it dismisses and forgets the fragment's open dialog, if there is one, then
 * asks the mailbox manager to reset the link for pendingName in the current folder.
 */
package com.qihoo.yunpan.mailbox;

import android.view.View;

class ConfirmClickListener
        implements View.OnClickListener {

    final MailBoxFileListFrament fragment;

    ConfirmClickListener(MailBoxFileListFrament mailboxfilelistframent) {
        fragment = mailboxfilelistframent;
    }

    @Override
    public void onClick(View view) {
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
            fragment.dialog = null;
        }
        // This runs even when no dialog was showing, and it needs controller.currentFolder to be
        // set.
        fragment.manager.getMailBoxManager().resetLink(fragment.pendingName, fragment.controller.currentFolder.nid);
    }
}
