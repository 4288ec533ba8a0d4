/*
 * Key listener for the email registration account field; the focus move also opens the keyboard
 * for the password field and places the cursor after its last character.
 */
package com.qihoo360.accounts.ui.register;

import android.view.KeyEvent;
import android.view.View;

import com.qihoo360.accounts.ui.prefs.UiUtils;

/**
 * Enter on the email field moves focus to the password field instead of
 * submitting.
 */
class RegisterEmailKeyListener implements View.OnKeyListener {

    final RegisterEmailView owner;

    RegisterEmailKeyListener(RegisterEmailView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode,
            KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            UiUtils.requestFocus(owner.passwordEdit);
            UiUtils.showSoftInput(owner.context, owner.passwordEdit);
            owner.passwordEdit.setSelection(owner.passwordEdit.getText().toString().length());
            // Consuming Enter keeps it from reaching the field or other handlers.
            return true;
        }
        // Other keys continue to normal handling.
        return false;
    }

}
