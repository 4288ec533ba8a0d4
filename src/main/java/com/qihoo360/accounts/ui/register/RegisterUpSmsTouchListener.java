/*
 * Any touch focuses the SMS registration password field and opens its keyboard, returning false so
 * the event still reaches the view.
 */
package com.qihoo360.accounts.ui.register;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.accounts.ui.prefs.UiUtils;

class RegisterUpSmsTouchListener implements View.OnTouchListener {

    final RegisterUpSmsView owner;

    RegisterUpSmsTouchListener(RegisterUpSmsView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        UiUtils.requestFocus(owner.passwordEdit);
        UiUtils.showSoftInput(owner.context, owner.passwordEdit);
        return false;
    }
}
