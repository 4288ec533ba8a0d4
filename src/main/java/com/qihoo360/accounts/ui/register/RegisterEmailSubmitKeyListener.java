/*
 * Enter on the registration password field hides the keyboard, moves the cursor to the end and
 * submits, consuming the key; any other key returns false and is left to the view.
 */
package com.qihoo360.accounts.ui.register;

import android.view.KeyEvent;
import android.view.View;

import com.qihoo360.accounts.ui.prefs.UiUtils;

class RegisterEmailSubmitKeyListener implements View.OnKeyListener {

    final RegisterEmailView owner;

    RegisterEmailSubmitKeyListener(RegisterEmailView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode,
            KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            UiUtils.hideSoftInput(owner.context, owner.passwordEdit);
            owner.passwordEdit.setSelection(owner.passwordEdit.getText().toString().length());
            owner.submit();
            return true;
        }
        return false;
    }

}
