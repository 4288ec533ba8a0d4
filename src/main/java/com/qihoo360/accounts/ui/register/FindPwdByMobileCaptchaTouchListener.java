/*
 * Any touch focuses the code field and opens the keyboard for it.
 */
package com.qihoo360.accounts.ui.register;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.accounts.ui.prefs.UiUtils;

class FindPwdByMobileCaptchaTouchListener implements View.OnTouchListener {

    final FindPwdByMobileCaptchaView owner;

    FindPwdByMobileCaptchaTouchListener(FindPwdByMobileCaptchaView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        UiUtils.requestFocus(owner.captchaInput);
        UiUtils.showSoftInput(owner.mContext,
                owner.captchaInput);
        // Returning false leaves the touch unconsumed, so the touched view still handles it
        // normally.
        return false;
    }

}
