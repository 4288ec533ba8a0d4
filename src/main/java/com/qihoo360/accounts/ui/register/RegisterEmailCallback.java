package com.qihoo360.accounts.ui.register;

import android.text.TextUtils;

import com.qihoo360.accounts.api.core.callback.EmailCallback;
import com.qihoo360.accounts.api.core.result.LoginResult;
import com.qihoo360.accounts.ui.prefs.UiUtils;

/**
 * Relays results of an email registration request back to its view, clearing the submitting flag
 * first in every callback so another submit is allowed.
 */
class RegisterEmailCallback implements EmailCallback {

    final RegisterEmailView owner;

    RegisterEmailCallback(RegisterEmailView owner) {
        this.owner = owner;
    }

    @Override
    public void onRegisterSuccess(LoginResult result) {
        owner.submitting = false;
        // The loading dialog is not closed here; handleLoginResult on the view decides what to do
        // with it.
        RegisterEmailView.handleLoginResult(owner, result);
    }

    @Override
    public void onRegisterError(int errNo, int total, String errMsg) {
        owner.submitting = false;
        owner.closeLoadingDialog();
        owner.handleRegisterError(errNo, total, errMsg);
    }

    @Override
    public void onCaptchaRequired() {
        owner.submitting = false;
        owner.closeLoadingDialog();
        owner.loadCaptcha();
    }

    @Override
    public void onCaptchaError(int type, int total, String mailDomain) {
        owner.submitting = false;
        owner.closeLoadingDialog();
        owner.loadCaptcha();
        // The toast is shown only when a mail domain is supplied; the captcha is reloaded either
        // way.
        if (!TextUtils.isEmpty(mailDomain)) {
            UiUtils.showErrorToast(owner.context, 2,
                    type, total, mailDomain);
        }
    }

    @Override
    public void onNeedActivate(String domain) {
        if (TextUtils.isEmpty(domain)) {
            // Fall back to the mail host of the entered address
            String domainTemp = owner.emailInput.getText().toString();
            int indexTemp = domainTemp.indexOf("@");
            domain = "http://mail." + domainTemp.substring(indexTemp + 1, domainTemp.length());
        }

        UiUtils.saveEmailUrl(owner.context, domain);
        owner.submitting = false;
        owner.closeLoadingDialog();
        owner.showActivateEmailView();
    }

}
