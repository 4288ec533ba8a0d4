/*
 * Button handler that hides the stored view with GONE and then dismisses the stored dialog.
 * Together with CancelHideListener, this means both ways of closing the dialog leave the view
 * hidden.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

/**
 * 隐藏view，关闭dialog的监听器
 */
class HideAndDismissClickListener implements View.OnClickListener {

    final CloudAlbumNodeActivity activity;
    final View view;
    final Dialog dialog;

    HideAndDismissClickListener(CloudAlbumNodeActivity activity, View view, Dialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.setVisibilityIfChanged(view, View.GONE);
        dialog.dismiss();
    }
}
