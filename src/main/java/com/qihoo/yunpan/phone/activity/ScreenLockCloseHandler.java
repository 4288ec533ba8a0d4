/*
 * Handles message 1001 from the screen-lock close activity by checking the entered password. A
 * match clears the stored password, resets the retry counter to 5 and closes with RESULT_OK. A
 * mismatch uses up one of the static remainingTries, so the count carries across instances of the
 * activity.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.PasswordManager;
import com.qihoo.yunpannew.R;

class ScreenLockCloseHandler extends Handler {
    final LockActivity.ScreenLockCloseActivity activity;

    ScreenLockCloseHandler(final LockActivity.ScreenLockCloseActivity parent) {
        this.activity = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                if (PasswordManager.verifyPassword(this.activity.inputPassword)) {
                    LockActivity.ScreenLockCloseActivity.remainingTries = 5;
                    PasswordManager.savePassword("");
                    CommonUtils.showToastRes(this.activity, R.string.set_password_close_success);
                    this.activity.setResult(Activity.RESULT_OK);
                    this.activity.finish();
                } else {
                    // Example: from 5, failures leave 4, 3 and 2, with the count shown, then 1,
                    // with the last-try hint. The next failure reaches 0, which resets the lock,
                    // clears the password and logs out.
                    LockActivity.ScreenLockCloseActivity.remainingTries -= 1;
                    if (LockActivity.ScreenLockCloseActivity.remainingTries > 1) {
                        // Clearing the typed password and resetting the input prepares the screen
                        // for a fresh attempt while tries remain.
                        this.activity.inputPassword = "";
                        this.activity.resetInput();
                        this.activity.hintText.setText(this.activity.getString(R.string.set_password_change_error1, new Object[]{Integer.valueOf(LockActivity.ScreenLockCloseActivity.remainingTries)}));
                    } else if (LockActivity.ScreenLockCloseActivity.remainingTries == 1) {
                        this.activity.inputPassword = "";
                        this.activity.resetInput();
                        this.activity.hintText.setText(R.string.set_password_change_error2);
                    } else {
                        LockActivity.resetLock();
                        PasswordManager.savePassword("");
                        GlobalManager.getInstance().logout(this.activity, true);
                    }
                }
        }
    }
}
