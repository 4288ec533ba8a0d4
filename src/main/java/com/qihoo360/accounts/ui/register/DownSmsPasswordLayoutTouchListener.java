/*
 * Focuses the owner's password field and raises the soft keyboard on any touch of the row.
 * Returning false leaves the touch unconsumed, so the row's normal touch handling still runs.
 */
package com.qihoo360.accounts.ui.register;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.accounts.ui.prefs.UiUtils;

/** A touch anywhere on the row focuses its input. */
class DownSmsPasswordLayoutTouchListener implements View.OnTouchListener {
    final RegisterDownSmsView owner;

    DownSmsPasswordLayoutTouchListener(RegisterDownSmsView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        UiUtils.requestFocus(owner.passwordText);
        UiUtils.showSoftInput(owner.context, owner.passwordText);
        return false;
    }
}
