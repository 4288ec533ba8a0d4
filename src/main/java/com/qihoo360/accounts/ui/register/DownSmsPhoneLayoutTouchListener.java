/*
 * Focuses the owner's phone field and shows the soft keyboard when the row is touched. Returns
 * false so the event stays unconsumed and reaches the row's own handling.
 */
package com.qihoo360.accounts.ui.register;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.accounts.ui.prefs.UiUtils;

/** A touch anywhere on the row focuses its input. */
class DownSmsPhoneLayoutTouchListener implements View.OnTouchListener {
    final RegisterDownSmsView owner;

    DownSmsPhoneLayoutTouchListener(RegisterDownSmsView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        UiUtils.requestFocus(owner.phoneText);
        UiUtils.showSoftInput(owner.context, owner.phoneText);
        return false;
    }
}
