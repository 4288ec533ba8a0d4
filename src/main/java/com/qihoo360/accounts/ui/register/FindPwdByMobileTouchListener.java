/*
 * Any touch focuses the phone field and opens the keyboard for it; returning false leaves the
 * event for the touched view to handle.
 */
package com.qihoo360.accounts.ui.register;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.accounts.ui.prefs.UiUtils;

class FindPwdByMobileTouchListener implements View.OnTouchListener {

    final FindPwdByMobileView owner;

    FindPwdByMobileTouchListener(FindPwdByMobileView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        UiUtils
                .requestFocus(owner.phoneInput);
        UiUtils.showSoftInput(owner.mContext,
                owner.phoneInput);
        return false;
    }

}
