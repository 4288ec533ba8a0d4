/*
 * On a click it closes the fragment's dialog and nulls the field so later null checks see no
 * dialog; it does nothing when none is open.
 */
package com.qihoo.yunpan.mailbox;

import android.view.View;

class DismissDialogClickListener
        implements View.OnClickListener {

    final MailBoxFileListFrament fragment;

    DismissDialogClickListener(MailBoxFileListFrament mailboxfilelistframent) {
        fragment = mailboxfilelistframent;
    }

    @Override
    public void onClick(View view) {
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
            fragment.dialog = null;
        }
    }
}
