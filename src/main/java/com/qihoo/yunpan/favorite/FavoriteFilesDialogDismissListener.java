/*
 * Dialog button handler that only dismisses the dialog it was clicked in; onClick does not use the
 * stored fragment.
 */
package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;

class FavoriteFilesDialogDismissListener implements DialogInterface.OnClickListener {

    final FavoriteFilesFragment fragment;

    FavoriteFilesDialogDismissListener(FavoriteFilesFragment fragment1) {
        this.fragment = fragment1;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
