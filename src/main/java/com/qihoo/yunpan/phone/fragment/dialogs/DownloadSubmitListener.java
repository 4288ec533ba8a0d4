/*
 * Confirms a link-share download. It closes the dialog, passes the dialog's files to the link
 * share manager's download, then reports success with no node.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.view.View;

class DownloadSubmitListener implements View.OnClickListener {

    final LocalSizeDownloadDialog owner;

    DownloadSubmitListener(LocalSizeDownloadDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
        owner.mGlobalManager.getLinkShareManager().download(owner.files);
        owner.onSuccess(null);
    }

}
