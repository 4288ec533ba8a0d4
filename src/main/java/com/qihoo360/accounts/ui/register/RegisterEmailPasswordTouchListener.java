/*
 * Any touch focuses the registration password field and opens its keyboard; returning false leaves
 * the event for the touched view.
 */
package com.qihoo360.accounts.ui.register;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.accounts.ui.prefs.UiUtils;

class RegisterEmailPasswordTouchListener implements View.OnTouchListener {

    final RegisterEmailView owner;

    RegisterEmailPasswordTouchListener(RegisterEmailView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        UiUtils.requestFocus(owner.passwordEdit);
        UiUtils.showSoftInput(owner.context, owner.passwordEdit);
        return false;
    }
}
