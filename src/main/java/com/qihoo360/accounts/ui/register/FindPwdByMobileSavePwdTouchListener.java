/*
 * Any touch focuses the code field of the save step and opens the keyboard for it; returning false
 * lets the touched view still process the event.
 */
package com.qihoo360.accounts.ui.register;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.accounts.ui.prefs.UiUtils;

class FindPwdByMobileSavePwdTouchListener implements View.OnTouchListener {

    final FindPwdByMobileSavePwdView owner;

    FindPwdByMobileSavePwdTouchListener(FindPwdByMobileSavePwdView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        UiUtils.requestFocus(owner.codeInput);
        UiUtils.showSoftInput(owner.context,
                owner.codeInput);
        return false;
    }

}
