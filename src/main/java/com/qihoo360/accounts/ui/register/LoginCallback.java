package com.qihoo360.accounts.ui.register;

import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

import com.qihoo360.accounts.Strings;
import com.qihoo360.accounts.api.core.callback.LoginListener;
import com.qihoo360.accounts.api.core.result.LoginResult;
import com.qihoo360.accounts.ui.prefs.UiUtils;

/**
 * Relays login request results to the view. Every path clears submitting, and every path except
 * success also closes the loading dialog.
 */
class LoginCallback implements LoginListener {

    final LoginView owner;

    LoginCallback(LoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginSuccess(LoginResult result) {
        owner.submitting = false;
        LoginView.handleLoginResult(owner, result);
    }

    @Override
    public void onLoginError(int type, int total, String emsg,
            JSONObject obj) {
        owner.submitting = false;
        owner.closeLoadingDialog();
        // A captcha is reloaded on error only when a dialog already exists, so the previous
        // captcha cannot be reused.
        if (null != owner.dialog) {
            owner.loadCaptcha();
        }
        owner.handleLoginError(type, total, emsg, obj);
    }

    @Override
    public void onCaptchaRequired() {
        owner.submitting = false;
        owner.closeLoadingDialog();
        owner.loadCaptcha();
    }

    @Override
    public void onCaptchaError() {
        owner.submitting = false;
        owner.closeLoadingDialog();
        owner.loadCaptcha();
        Toast.makeText(owner.context, owner
                .getResources().getText(
                        Strings.qihoo_accounts_login_error_captcha), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onNeedActivate(String uid, String domain) {
        owner.submitting = false;
        owner.closeLoadingDialog();
        if (TextUtils.isEmpty(domain)) {
            // Fall back to the mail host of the entered address
            String domainTemp = owner.emailInput.getText().toString();
            int indexTemp = domainTemp.indexOf("@");
            domain = "http://mail." + domainTemp.substring(indexTemp + 1, domainTemp.length());
        }
        UiUtils.saveEmailUrl(owner.context, domain);
        UiUtils.saveEmailAccount(owner.context, uid);
        // The dialog is stored on the view so it can be reached later.
        owner.mailDialog = UiUtils.showErrorDialog(owner.context, owner,
                1, 10002, 20109, "");
    }
}
