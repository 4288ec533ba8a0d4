package com.qihoo360.accounts.ui.register;

import android.view.KeyEvent;
import android.view.View;

import com.qihoo360.accounts.ui.prefs.UiUtils;

/**
 * Enter in the code field hides the keyboard, moves the cursor to the end and
 * submits.
 */
class FindPwdByMobileSavePwdKeyListener implements View.OnKeyListener {

    final FindPwdByMobileSavePwdView owner;

    FindPwdByMobileSavePwdKeyListener(FindPwdByMobileSavePwdView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode,
            KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            UiUtils.hideSoftInput(owner.context,
                    owner.codeInput);
            owner.codeInput.setSelection(owner.codeInput.getText().toString().length());
            owner.doSubmit();
            return true;
        }
        return false;
    }

}
