/*
 * On success it only asks the fragment's adapter to redraw and ignores the FileNode it receives;
 * other callbacks keep EmptyNodeCallback's behaviour.
 */
package com.qihoo.yunpan.mailbox;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeCallback;

class AdapterRefreshCallback extends EmptyNodeCallback {

    final MailBoxFileListFrament fragment;

    AdapterRefreshCallback(MailBoxFileListFrament mailboxfilelistframent) {
        fragment = mailboxfilelistframent;
    }

    @Override
    public void onSuccess(FileNode info) {
        fragment.adapter.notifyDataSetChanged();
    }
}
