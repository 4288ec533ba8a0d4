/*
 * Confirms deletion of one feed item: any dialog button routed here starts the album manager's
 * remove task, whose outcome DeleteSnsCallback handles.
 */
package com.qihoo.yunpan.friendscircle;

import android.content.DialogInterface;

import com.qihoo.yunpan.album.model.ShareTarget;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
    final FeedMenuListener  menuListener;
    final ShareTarget feedItem;

    DeleteConfirmListener(FeedMenuListener  menuListener,ShareTarget feedItem){
        this.menuListener = menuListener;
        this.feedItem= feedItem;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, so this listener must be attached only to the
        // confirming button.
        menuListener.activity.globalManager.getAlbumManager().removeFeed(new DeleteSnsCallback(this),
                feedItem);
    }
}
