/*
 * Confirm handler for a dialog on the web-page tab: records the favorite tip as shown, opens a
 * ShareDialog for the captured items with the fragment's share listener, then dismisses the
 * dialog.
 */
package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.ExtendedNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.fragment.dialogs.ShareDialog;

import java.util.ArrayList;

class FavoriteWebPageDownloadConfirmListener implements DialogInterface.OnClickListener {

    final FavoriteWebPageTabFragment fragment;

    /**
     * Items captured when the dialog was built; cast to an ExtendedNode list when the share dialog
     * starts.
     */
    final ArrayList selectedFiles;

    FavoriteWebPageDownloadConfirmListener(FavoriteWebPageTabFragment fragment, ArrayList arrayList) {
        this.fragment = fragment;
        this.selectedFiles = arrayList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GlobalManager.getInstance().getSession().taskHelper.setFavorTipsShown(true);
        new ShareDialog(this.fragment.getActivity(), (ArrayList<ExtendedNode>) this.selectedFiles, this.fragment.shareListener).start();
        dialog.dismiss();
    }
}
