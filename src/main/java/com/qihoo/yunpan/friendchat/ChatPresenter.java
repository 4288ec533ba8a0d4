package com.qihoo.yunpan.friendchat;

/**
 * Runs the first history load of a chat screen (through ChatLoadRunnable).
 */
class ChatPresenter {
    /**
     * The screen to load, held for as long as the runnable is queued.
     */
    final ChatActivity loader;

    ChatPresenter(ChatActivity loader) {
        this.loader = loader;
    }
}
