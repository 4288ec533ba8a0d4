/*
 * Tracks one send of a record. The constructor marks it sending, success marks it idle and failure
 * marks it failed; status is saved only when itemCount is 1. Both outcomes refresh the adapter so
 * the row shows the new state.
 */
package com.qihoo.yunpan.friendchat;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class RecordSendCallback implements SimpleTaskCallback {
    final ChatActivity activity;
    ChatInfo record;

    public RecordSendCallback(ChatActivity activity, ChatInfo record) {
        this.activity = activity;
        this.record = record;
        if (1 == record.itemCount) {
            record.saveStatus(ChatStates.STATE_SENDING);
        }
    }

    public Object taskFinished(Object data) {
        if (1 == record.itemCount) {
            record.saveStatus(ChatStates.STATE_IDLE);
        }
        // The send result is handled only while the activity is not finishing.
        if (!activity.isFinishing()) {
            ChatActivity.handleSendResult(activity, data);
            activity.adapter.notifyDataSetChanged();
        }
        return null;
    }

    public Object taskFailed(Object data) {
        if (1 == record.itemCount) {
            record.saveStatus(ChatStates.STATE_FAILED);
        }
        // The album manager turns the failure data into the toast text.
        String error = GlobalManager.getInstance().getAlbumManager().getErrorMessage(data);
        CommonUtils.showToast(activity, error);

        activity.adapter.notifyDataSetChanged();
        return null;
    }
}
