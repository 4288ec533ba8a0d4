/*
 * Receives the outcomes of the email registration request for RegisterEmailView. Each path clears
 * registering. Success passes the result straight to notifyResult without closing the loading
 * view, while the failure paths close it first. Both account-exists cases fetch a fresh captcha. A
 * verified email stores the mail host URL and then saves the account info.
 */
package com.qihoo360.accounts.ui.register;

import android.text.TextUtils;

import com.qihoo360.accounts.api.operations.callback.EmailCallback;
import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.ui.prefs.UiUtils;

class RegisterEmailCallback implements EmailCallback {

    final RegisterEmailView owner;

    RegisterEmailCallback(RegisterEmailView owner) {
        this.owner = owner;
    }

    @Override
    public void onRegisterSuccess(LoginResult result) {
        owner.registering = false;
        owner.notifyResult(result);
    }

    @Override
    public void onRegisterError(int errNo, int errCode, String errMsg) {
        owner.registering = false;
        owner.dismissLoading();
        owner.handleError(errNo, errCode, errMsg);
    }

    @Override
    public void onAccountExists() {
        owner.registering = false;
        owner.dismissLoading();
        owner.loadCaptcha();
    }

    @Override
    public void onAccountExistsError(int type, int errCode, String mailDomain) {
        owner.registering = false;
        owner.dismissLoading();
        owner.loadCaptcha();
        // The toast appears only when a mail domain came back; otherwise no message is shown.
        if (!TextUtils.isEmpty(mailDomain)) {
            UiUtils.showErrorToast(owner.context, 2,
                    type, errCode, mailDomain);
        }
    }

    @Override
    public void onEmailVerified(String domain) {
        if (TextUtils.isEmpty(domain)) {
            // Fall back to the mail host of the entered address
            String domainTemp = owner.accountEdit.getText().toString();
            int indexTemp = domainTemp.indexOf("@");
            domain = "http://mail." + domainTemp.substring(indexTemp + 1, domainTemp.length());
        }

        // Stored before registering is cleared and the account info is saved.
        UiUtils.saveEmailUrl(owner.context, domain);
        owner.registering = false;
        owner.dismissLoading();
        owner.saveAccountInfo();
    }

}
