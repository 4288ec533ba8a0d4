/*
 * Dialog button listener for FriendAddVerifyActivity that dismisses its dialog regardless of which
 * button was pressed.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

class FriendVerifyDismissListener implements DialogInterface.OnClickListener {
    final FriendAddVerifyActivity activity;

    FriendVerifyDismissListener(final FriendAddVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
