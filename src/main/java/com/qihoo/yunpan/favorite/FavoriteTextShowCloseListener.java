/*
 * Dialog button handler that dismisses the dialog and then finishes the show activity; it calls
 * dismiss without a null check.
 */
package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * 关闭监听
 */
class FavoriteTextShowCloseListener implements OnClickListener {
    final FavoriteTextShowActivity activity;
    
    FavoriteTextShowCloseListener(FavoriteTextShowActivity host) {
        this.activity = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
