/*
 * Moves the chat list to the bottom by selecting the adapter count, the index just after the last
 * row.
 */
package com.qihoo.yunpan.friendchat;

class ScrollToBottomRunnable implements Runnable {
    final ChatActivity activity;

    ScrollToBottomRunnable(ChatActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.listView.setSelection(activity.adapter.getCount());
    }
}
