/*
 * Handles the login outcome for RegAndLoginActivity. Success (code 0 and a user) hands the user
 * back to MainProxyActivity as RESULT_LOGIN_SUCCESS, clears the saved username and finishes. Any
 * failure pauses the views and shows the message.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.upgrade.UpgradeHelper;

class LoginSuccessCallback implements LoginResultListener {

    final RegAndLoginActivity activity;

    LoginSuccessCallback(RegAndLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(LoginResult result) {
        if (result.code == 0 && result.user != null) {

            MainProxyActivity.returnUserResult(this.activity, result.user);
            UpgradeHelper.clearSavedUsername(activity);
            this.activity.finish();
        } else {
            activity.pauseViews();
            CommonUtils.showToast(this.activity, result.message);
        }
    }
}
