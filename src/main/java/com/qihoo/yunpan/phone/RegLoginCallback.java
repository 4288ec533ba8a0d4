/*
 * Handles a login result for the register-and-login screen: success returns the user and closes
 * the screen, while failure pauses the views and shows the message as a toast.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.upgrade.UpgradeHelper;

/**
 * Handles the login result in RegAndLoginActivity.
 */
class RegLoginCallback implements LoginResultListener {
    final RegAndLoginActivity activity;

    RegLoginCallback(RegAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(LoginResult result) {
        // Success needs both a zero code and a non-null user.
        if (result.code == 0 && result.user != null) {
            MainProxyActivity.returnUserResult(activity, result.user);
            UpgradeHelper.clearSavedUsername(activity);
            activity.finish();
        } else {
            activity.pauseViews();
            CommonUtils.showToast(activity, result.message);
        }
    }

}
