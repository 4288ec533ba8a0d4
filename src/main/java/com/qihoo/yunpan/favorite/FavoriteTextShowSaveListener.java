/*
 * Dialog button handler that sets the favor-tips-shown flag in the session's task helper. It then
 * starts a share dialog for the given items using the activity's task callback, and dismisses the
 * dialog.
 */
package com.qihoo.yunpan.favorite;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import java.util.ArrayList;

import com.qihoo.yunpan.core.beans.ExtendedNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.fragment.dialogs.ShareDialog;

class FavoriteTextShowSaveListener implements OnClickListener {

    final FavoriteTextShowActivity activity;
    
    final ArrayList items;
    
    FavoriteTextShowSaveListener(FavoriteTextShowActivity host,ArrayList items) {
        this.activity = host;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is set before the share dialog starts.
        GlobalManager.getInstance().getSession().taskHelper.setFavorTipsShown(true);
        ShareDialog shareDialog = new ShareDialog(activity, (ArrayList<ExtendedNode>) items, this.activity.taskCallback);
        shareDialog.start();
        dialog.dismiss();
    }
}
