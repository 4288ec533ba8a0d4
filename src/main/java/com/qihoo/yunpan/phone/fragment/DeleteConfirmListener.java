/*
 * Dialog button handler for a FileCategoryFolderListFragment. It closes the dialog, then shuts
 * down the fragment's shared cancel token, which is the token the menu listener passes to category
 * sub-node loads.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FileCategoryFolderListFragment fragment;

    DeleteConfirmListener(FileCategoryFolderListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        fragment.cancelToken.shutdown();
    }
}
