/*
 * After the album manager deletes a chat, removes the same record from the adapter by localId. A
 * failed delete leaves the list as it is.
 */
package com.qihoo.yunpan.friendchat;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Record removed callback.
 *
 */
class RecordRemoveCallback implements SimpleTaskCallback {
    final RecordMenuClickListener menu;

    RecordRemoveCallback(RecordMenuClickListener menu) {
        this.menu = menu;
    }

    public Object taskFinished(Object data) {
        menu.listener.activity.adapter.removeRecord(menu.record);
        return null;
    }

    public Object taskFailed(Object data) {
        return null;
    }
}
