/*
 * On click, asks the fragment's download manager to retry all failed items, then hides the given
 * view and dismisses the given dialog. The manager is read at click time, so it must be set by
 * then.
 */
package com.qihoo.yunpan.favorite;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

class FavoriteImageDeleteClickListener implements View.OnClickListener {
    final FavoriteImageFragment fragment;
    final View view;
    final Dialog dialog;

    FavoriteImageDeleteClickListener(FavoriteImageFragment fragment, View view, Dialog dialog) {
        this.fragment = fragment;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.manager.getDownloadManager().retryAllFailed();
        CommonUtils.setVisibilityIfChanged(view, View.GONE);
        dialog.dismiss();
    }
}
