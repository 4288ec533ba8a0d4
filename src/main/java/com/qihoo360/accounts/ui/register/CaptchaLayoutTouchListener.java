/*
 * On any touch, focuses the owner's captcha field and shows the keyboard for it. It returns false
 * so the touch still reaches the view's own handling.
 */
package com.qihoo360.accounts.ui.register;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.accounts.ui.prefs.UiUtils;

/** A touch anywhere on the row focuses its input. */
class CaptchaLayoutTouchListener implements View.OnTouchListener {
    final RegisterDownSmsCaptchaView owner;

    CaptchaLayoutTouchListener(RegisterDownSmsCaptchaView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        UiUtils.requestFocus(owner.captchaText);
        UiUtils.showSoftInput(owner.context, owner.captchaText);
        return false;
    }
}
