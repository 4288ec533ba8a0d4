/*
 * On confirm, dismisses the dialog if there is one and opens the share-to-app screen with only the
 * successful list and the owner's album name and path. It then reports that same list as the
 * operation's success.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

import com.qihoo.yunpan.album.activity.PhotoShareToAppActivity;

import java.util.ArrayList;

/**
 * Shares the photos that did download when some failed.
 */
class PartialShareConfirmListener implements DialogInterface.OnClickListener {
    final ShareDownloadListener owner;
    final ArrayList successfulList;

    PartialShareConfirmListener(ShareDownloadListener owner, ArrayList successfulList) {
        this.owner = owner;
        this.successfulList = successfulList;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The share screen is started before onSuccess is reported.
        PhotoShareToAppActivity.start(successfulList, owner.operation.mContext, owner.albumName, owner.albumPath);
        owner.operation.onSuccess(successfulList);
    }
}
