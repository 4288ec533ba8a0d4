/*
 * Receives the saved-account login outcome for MainProxyActivity. It closes the waiting dialog
 * first. It continues with the user only when code is 0 and a user is present; otherwise it shows
 * the message and the login buttons.
 */
package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.util.CommonUtils;

class LoginResultCallback implements LoginResultListener {

    final MainProxyActivity activity;

    LoginResultCallback(MainProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(LoginResult result) {
        activity.dismissWaitingDialog();

        if (result.code == 0 && result.user != null) {
            activity.handleUser(result.user);
        } else {
            CommonUtils.showToast(activity, result.message);
            activity.showLoginButtons();
        }
    }
}
