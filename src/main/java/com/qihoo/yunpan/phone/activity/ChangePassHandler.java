/*
 * Runs the change-password flow each time the screen-lock activity sends message 1001. First the
 * current password must verify. Then the new password is entered twice and saved only if both
 * entries match. The handler reads and writes the activity's fields directly (verified,
 * inputRound, inputPassword, firstPass, titleText, hintText). The retry counter it uses is static,
 * so failed attempts count across instances of that activity.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.PasswordManager;
import com.qihoo.yunpannew.R;

class ChangePassHandler extends Handler {
    final LockActivity.ScreenLockChangePassActivity activity;

    ChangePassHandler(final LockActivity.ScreenLockChangePassActivity parent) {
        this.activity = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what == 1001 is handled; any other message is ignored.
        switch (msg.what) {
            case 1001:
                // Once verified, inputRound counts finished entries of the new password. After the
                // first entry it becomes 1 and the entry is kept in firstPass. After the second it
                // becomes 2 and the entry is compared with firstPass.
                if (this.activity.verified) {
                    this.activity.inputRound += 1;
                    if (this.activity.inputRound < 2) {
                        this.activity.titleText.setText(R.string.set_password_input_second_new);
                        this.activity.hintText.setText("");
                        this.activity.firstPass = this.activity.inputPassword;
                        this.activity.inputPassword = "";
                        this.activity.resetInput();
                    } else if (this.activity.inputPassword.equals(this.activity.firstPass)) {
                        if (PasswordManager.savePassword(this.activity.firstPass)) {
                            CommonUtils.showToastRes(this.activity, R.string.set_password_change_success);
                        } else {
                            CommonUtils.showToastRes(this.activity, R.string.operation_failed);
                        }
                        // RESULT_OK is set and the screen closes whether or not savePassword
                        // reported success; only the toast differs.
                        this.activity.setResult(Activity.RESULT_OK);
                        this.activity.finish();
                    } else {
                        // A mismatch restarts new-password entry from round 0 with both stored
                        // entries cleared.
                        this.activity.inputRound = 0;
                        this.activity.inputPassword = "";
                        this.activity.firstPass = "";
                        this.activity.titleText.setText(R.string.set_password_input_first_new);
                        this.activity.hintText.setText(R.string.set_password_input_error);
                        this.activity.resetInput();
                    }
                } else if (PasswordManager.verifyPassword(this.activity.inputPassword)) {
                    this.activity.inputPassword = "";
                    this.activity.verified = true;
                    LockActivity.ScreenLockChangePassActivity.remainingTries = 5;
                    this.activity.titleText.setText(R.string.set_password_input_first_new);
                    this.activity.hintText.setText("");
                    this.activity.resetInput();
                } else {
                    // Example: after a success the counter is 5. Wrong entries then leave 4, 3 and
                    // 2, with the count shown in the hint, and then 1, with the last-try hint. The
                    // next wrong entry reaches 0, which resets the lock, clears the stored
                    // password and logs out.
                    LockActivity.ScreenLockChangePassActivity.remainingTries -= 1;
                    if (LockActivity.ScreenLockChangePassActivity.remainingTries > 1) {
                        this.activity.inputPassword = "";
                        this.activity.resetInput();
                        this.activity.hintText.setText(this.activity.getString(R.string.set_password_change_error1, new Object[]{Integer.valueOf(LockActivity.ScreenLockChangePassActivity.remainingTries)}));
                    } else if (LockActivity.ScreenLockChangePassActivity.remainingTries == 1) {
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
