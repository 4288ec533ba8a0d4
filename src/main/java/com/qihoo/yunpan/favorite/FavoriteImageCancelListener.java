/*
 * Hides the view it was built with when the dialog it listens to is cancelled, so that view is not
 * left showing after the dialog goes away.
 */
package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

class FavoriteImageCancelListener implements DialogInterface.OnCancelListener {
    final FavoriteImageFragment fragment;
    final View view;

    FavoriteImageCancelListener(FavoriteImageFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        CommonUtils.setVisibilityIfChanged(view, View.GONE);
    }
}
