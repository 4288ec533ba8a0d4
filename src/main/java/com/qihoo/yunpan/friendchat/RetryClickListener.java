/*
 * Handles taps on the status icon. Only when a retry listener is set and the message is in status
 * 2, shown with the failed icon, does it ask for a resend. It then refreshes the icon from the
 * message's new status.
 */
package com.qihoo.yunpan.friendchat;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final ChatItemBase itemView;

    RetryClickListener(ChatItemBase itemView) {
        super();
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.retryListener != null && 2 == itemView.message.loadStatus()) {
            itemView.retryListener.onRetry(itemView.message);

            itemView.updateStatus();
        }
    }
}
