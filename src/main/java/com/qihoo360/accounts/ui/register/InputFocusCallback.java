package com.qihoo360.accounts.ui.register;

/** Asked to move the focus on to the next input. */
interface InputFocusCallback {
    void onRequestFocus();
}
