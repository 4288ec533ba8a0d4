/*
 * Hides the soft keyboard for the login password field, then clears the field reference so
 * onResume does not schedule it again.
 */
package com.qihoo.yunpan.phone;

import com.qihoo360.accounts.ui.prefs.UiUtils;

class HideKeyboardTask implements Runnable {

    final RegAndLoginActivity activity;

    HideKeyboardTask(RegAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UiUtils.hideSoftInput(activity, activity.passwordInput);
        activity.passwordInput = null;
    }

}
