/*
 * Handles the result of a history page load. Older records go in front of the list while the view
 * stays on the row the user was reading. The empty state is shown or hidden, and the
 * pull-to-refresh spinner is stopped on both success and failure.
 */
package com.qihoo.yunpan.friendchat;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.List;

class ChatListCallback implements SimpleTaskCallback {
    final ChatActivity activity;

    ChatListCallback(ChatActivity activity) {
        this.activity = activity;
    }

    public Object taskFinished(Object data) {
        // Skipped while the activity is finishing.
        if (!activity.isFinishing()) {
            activity.refreshView.onRefreshComplete();
            @SuppressWarnings("unchecked")
            List<ChatInfo> records = (List<ChatInfo>) data;
            if (records != null) {
                // A page shorter than 18, the size loadHistory asks for, means no older records
                // remain.
                if (records.size() < 18) {
                    activity.hasMore = false;
                }

                if (records.size() == 0) {
                    if (activity.adapter.getCount() == 0) {
                        activity.showEmptyState();
                    }
                } else {
                    activity.hideEmptyState();
                    activity.adapter.prependRecords(records);
                    // Selecting the number of rows just prepended keeps the former first row on
                    // screen; after 18 older rows it sits at index 18.
                    activity.listView.setSelection(records.size());
                }
            }
            activity.finishLoading();
        }
        return null;
    }

    public Object taskFailed(Object data) {
        activity.refreshView.onRefreshComplete();
        // The album manager turns the failure data into the message shown as a toast.
        String error = GlobalManager.getInstance().getAlbumManager().getErrorMessage(data);
        CommonUtils.showToast(activity, error);
        return null;
    }
}
