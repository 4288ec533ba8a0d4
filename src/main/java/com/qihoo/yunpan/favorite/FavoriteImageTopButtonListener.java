/*
 * Hides the given view if it is not already hidden, dismisses the dialog and then opens the
 * downloaded files list.
 */
package com.qihoo.yunpan.favorite;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.activity.DownloadedListActivity;

/**
 * Top button of the download-finished dialog: hides the result bar and shows the downloaded files.
 */
class FavoriteImageTopButtonListener implements View.OnClickListener {

    final FavoriteImageFragment fragment;
    final View view;
    final Dialog dialog;

    FavoriteImageTopButtonListener(FavoriteImageFragment fragment, View view, Dialog dialog) {
        this.fragment = fragment;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.setVisibilityIfChanged(view, View.GONE);
        dialog.dismiss();
        // The activity is taken from the fragment at click time rather than being stored when the
        // listener is built.
        DownloadedListActivity.start(fragment.getActivity());
    }
}
