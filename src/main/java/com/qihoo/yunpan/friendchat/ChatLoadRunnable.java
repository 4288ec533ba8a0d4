/*
 * Runs the presenter's loader when executed, so loading can be posted or scheduled as a Runnable.
 */
package com.qihoo.yunpan.friendchat;

class ChatLoadRunnable implements Runnable {
    final ChatPresenter presenter;

    ChatLoadRunnable(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    public void run() {
        presenter.loader.load();
    }
}
