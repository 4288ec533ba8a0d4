/*
 * Confirms removal of a share chat: the item leaves the adapter at once, then the album manager
 * deletes its record by ownerId, with null as the first argument.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.DialogInterface;

import com.qihoo.yunpan.album.model.ChatInfo;

class ShareConfirmListener implements android.content.DialogInterface.OnClickListener {

    final ShareFragment fragment;
    final ChatInfo item;

    ShareConfirmListener(ShareFragment sharefragment, ChatInfo chat)
    {
        fragment = sharefragment;
        item = chat;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        fragment.shareAdapter.removeItem(item);
        fragment.coreManager.getAlbumManager().deleteRecord(null, item.ownerId);
        // The dialog is dismissed only when one is passed in.
        if(dialoginterface != null)
            dialoginterface.dismiss();
    }
}
