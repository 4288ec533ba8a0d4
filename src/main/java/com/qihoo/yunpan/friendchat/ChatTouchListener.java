/*
 * Hides the soft keyboard as soon as the user touches the chat view, without consuming the touch.
 */
package com.qihoo.yunpan.friendchat;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
    final ChatActivity activity;

    ChatTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.hideKeyboard();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
        }
        // Returning false lets the event continue to the view's own handling, so the list still
        // scrolls and taps still register.
        return false;
    }
}
