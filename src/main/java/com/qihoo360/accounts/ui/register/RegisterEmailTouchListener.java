/*
 * Any touch focuses the account widget's inner text view and opens the keyboard for it; the touch
 * is not consumed.
 */
package com.qihoo360.accounts.ui.register;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.accounts.ui.prefs.UiUtils;

class RegisterEmailTouchListener implements View.OnTouchListener {

    final RegisterEmailView owner;

    RegisterEmailTouchListener(RegisterEmailView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Focus and keyboard target the view from getTextView, not the widget itself.
        UiUtils.requestFocus(owner.accountEdit
                .getTextView());
        UiUtils.showSoftInput(owner.context,
                owner.accountEdit.getTextView());
        return false;
    }

}
