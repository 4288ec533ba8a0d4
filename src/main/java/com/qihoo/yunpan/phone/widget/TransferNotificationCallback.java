package com.qihoo.yunpan.phone.widget;

/**
 * 传输通知的刷新与取消
 */
public interface TransferNotificationCallback {
    /** Shows the notification again with the view's current content. */
    void onTransferStarted();

    /**
     * @param finish also drop the notification and its view
     */
    void cancelNotification(boolean finish);
}
