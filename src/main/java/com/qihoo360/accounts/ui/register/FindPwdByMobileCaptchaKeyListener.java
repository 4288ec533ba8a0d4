package com.qihoo360.accounts.ui.register;

import android.view.KeyEvent;
import android.view.View;

import com.qihoo360.accounts.ui.prefs.UiUtils;

/**
 * Enter in the code field hides the keyboard, moves the cursor to the end and
 * submits. The key event is consumed.
 */
class FindPwdByMobileCaptchaKeyListener implements View.OnKeyListener {

    final FindPwdByMobileCaptchaView owner;

    FindPwdByMobileCaptchaKeyListener(FindPwdByMobileCaptchaView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode,
            KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            UiUtils.hideSoftInput(owner.mContext,
                    owner.captchaInput);
            owner.captchaInput.setSelection(owner.captchaInput.getText().toString().length());
            owner.submitCaptcha();
            return true;
        }
        return false;
    }

}
