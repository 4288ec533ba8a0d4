/*
 * Keeps the send button in step with the message box. After every edit, sending is enabled when
 * the text is non-empty and disabled when it is empty. Only afterTextChanged does any work.
 */
package com.qihoo.yunpan.friendchat;

import android.text.Editable;
import android.text.TextWatcher;

class InputWatcher implements TextWatcher {
    final ChatActivity activity;

    InputWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence cs, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            ChatActivity.setSendEnabled(activity, true);
        } else {
            ChatActivity.setSendEnabled(activity, false);
        }
    }
}
