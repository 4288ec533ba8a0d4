/*
 * Resends a failed record through the album manager, choosing the call by pageSize: 10 uses
 * shareNotice, 20 uses shareNoticeWithId with "xc", and 30 uses forwardNoticeWithId with "yunpan".
 * Other values do nothing. Each call gets a new RecordSendCallback, whose constructor marks a
 * single-item record as sending.
 */
package com.qihoo.yunpan.friendchat;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;

class RecordActionDispatcher implements RetryListener {
    final ChatActivity activity;

    RecordActionDispatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry(ChatInfo record) {
        switch (record.pageSize) {
            case 10:
                GlobalManager.getInstance().getAlbumManager().shareNotice(new RecordSendCallback(activity,record), record);
                break;
            case 20:
                GlobalManager.getInstance().getAlbumManager().shareNoticeWithId(new RecordSendCallback(activity,record), "xc", record);
                break;
            case 30:
                GlobalManager.getInstance().getAlbumManager().forwardNoticeWithId(new RecordSendCallback(activity,record), "yunpan", record);
                break;
        }
    }
}
