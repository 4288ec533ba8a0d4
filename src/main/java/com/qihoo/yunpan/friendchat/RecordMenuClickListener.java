/*
 * Carries out the long-press menu for one chat record. Delete asks the album manager to delete the
 * chat by localId, and the row is removed once that succeeds. Copy puts the record's title on the
 * clipboard and reports the outcome in a toast.
 */
package com.qihoo.yunpan.friendchat;

import android.content.DialogInterface;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.album.model.ChatStatusCache;
import com.qihoo.yunpan.core.listview.ViewCompat;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

class RecordMenuClickListener implements DialogInterface.OnClickListener {
    final ChatItemActionListener listener;
    final ChatInfo record;

    RecordMenuClickListener(ChatItemActionListener listener, ChatInfo record) {
        this.listener = listener;
        this.record = record;
    }

    public void onClick(DialogInterface dialog, int id) {
        switch (id) {
            case R.id.delete_record:
                RecordRemoveCallback removeCallback = new RecordRemoveCallback(this);
                // Upload records are also dropped from the activity's record cache right away,
                // before the delete finishes.
                if (record instanceof ChatStatusCache) {
                    listener.activity.recordCache.remove((ChatStatusCache) record);
                }
                GlobalManager.getInstance().getAlbumManager().deleteChat(removeCallback, record.localId);
                break;
            case R.id.copy_record:
                try {
                    ViewCompat.copyText(listener.activity, record.title);
                    CommonUtils.showToastRes(listener.activity, R.string.favorite_text_copy_success);
                } catch (Exception e) {
                    CommonUtils.showToastRes(listener.activity, R.string.favorite_text_copy_failed);
                }
                break;
        }
    }
}
