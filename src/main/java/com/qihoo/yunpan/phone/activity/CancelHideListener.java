/*
 * When the dialog is cancelled, for example with the back key, the stored view is set to GONE.
 * This leaves it hidden just as the button paths do.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;

/**
 * 取消时，隐藏指定的view
 */
class CancelHideListener implements DialogInterface.OnCancelListener {

    final CloudAlbumNodeActivity activity;
    final View view;

    CancelHideListener(CloudAlbumNodeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        CommonUtils.setVisibilityIfChanged(view, View.GONE);
    }
}
