/*
 * Dialog button handler for FriendSearchResultActivity that only dismisses the clicked dialog,
 * without using its activity reference.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

class FriendSearchDismissListener implements DialogInterface.OnClickListener {

    final FriendSearchResultActivity activity;

    FriendSearchDismissListener(FriendSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
