/*
 * Dialog button handler that closes the dialog it comes from, if one is passed, and then finishes
 * the host text edit activity.
 */
package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * 文本编辑点击
 */
class EditFinishClickListener implements OnClickListener {
	
    final FavoriteTextEditActivity activity;
    
    EditFinishClickListener(FavoriteTextEditActivity host) {
        this.activity = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null dialog is skipped, but the activity still finishes.
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.finish();
    }
}
