/*
 * Submits the owner's form when the enter key is released: it hides the keyboard from the password
 * field, calls owner.commit and consumes the event. Other keys go on to default handling.
 */
package com.qihoo360.accounts.ui.register;

import android.view.KeyEvent;
import android.view.View;

import com.qihoo360.accounts.ui.prefs.UiUtils;

/** The enter key submits. */
class DownSmsPasswordKeyListener implements View.OnKeyListener {
    final RegisterDownSmsView owner;

    DownSmsPasswordKeyListener(RegisterDownSmsView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter going down, or any other key, returns false and is left to other handlers.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            UiUtils.hideSoftInput(owner.context, owner.passwordText);
            owner.commit();
            return true;
        }
        return false;
    }
}
