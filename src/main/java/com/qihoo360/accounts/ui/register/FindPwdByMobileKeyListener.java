package com.qihoo360.accounts.ui.register;

import android.view.KeyEvent;
import android.view.View;

import com.qihoo360.accounts.ui.prefs.UiUtils;

/**
 * Enter in the account field hides the keyboard, moves the cursor to the end and
 * submits.
 */
class FindPwdByMobileKeyListener implements View.OnKeyListener {

    final FindPwdByMobileView owner;

    FindPwdByMobileKeyListener(FindPwdByMobileView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode,
            KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            UiUtils.hideSoftInput(owner.mContext,
                    owner.phoneInput);
            owner.phoneInput.setSelection(owner.phoneInput.getText().toString().length());
            owner.sendSmsCode();
            return true;
        }
        return false;
    }

}
