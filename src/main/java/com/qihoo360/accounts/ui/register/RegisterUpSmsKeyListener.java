package com.qihoo360.accounts.ui.register;

import android.view.KeyEvent;
import android.view.View;

import com.qihoo360.accounts.ui.prefs.UiUtils;

/**
 * Enter in the code field hides the keyboard, moves the cursor to the end and
 * submits the registration.
 */
class RegisterUpSmsKeyListener implements View.OnKeyListener {

    final RegisterUpSmsView owner;

    RegisterUpSmsKeyListener(RegisterUpSmsView owner) {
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
