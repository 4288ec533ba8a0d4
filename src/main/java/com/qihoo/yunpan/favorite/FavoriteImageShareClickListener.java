/*
 * On click, hides the view it was built with and then dismisses the dialog it was built with. The
 * view is hidden first, before the dialog closes.
 */
package com.qihoo.yunpan.favorite;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

class FavoriteImageShareClickListener implements View.OnClickListener {
    final FavoriteImageFragment fragment;
    final View view;
    final Dialog dialog;

    FavoriteImageShareClickListener(FavoriteImageFragment fragment, View view, Dialog dialog) {
        this.fragment = fragment;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.setVisibilityIfChanged(view, View.GONE);
        dialog.dismiss();
    }
}
