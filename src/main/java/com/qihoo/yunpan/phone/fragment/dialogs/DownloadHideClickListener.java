package com.qihoo.yunpan.phone.fragment.dialogs;

import android.view.View;

/**
 * Hides the dialog, dismisses it, and calls shutdown on cancelToken.
 */
class DownloadHideClickListener implements View.OnClickListener {

    final LocalSizeDownloadDialog owner;

    DownloadHideClickListener(LocalSizeDownloadDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.hide();
        owner.dialog.dismiss();
        owner.cancelToken.shutdown();
    }

}
