package com.qihoo360.accounts.ui.register;

import android.view.KeyEvent;
import android.view.View;

import com.qihoo360.accounts.ui.prefs.UiUtils;

/**
 * Enter in the account field moves focus to the password field with the cursor at
 * the end, and does not submit.
 */
class LoginKeyListener implements View.OnKeyListener {

    final LoginView owner;

    LoginKeyListener(LoginView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode,
            KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            UiUtils.requestFocus(owner.passwordInput);
            UiUtils.showSoftInput(owner.context, owner.passwordInput);
            owner.passwordInput.setSelection(owner.passwordInput.getText().toString().length());
            return true;
        }
        return false;
    }

}
