/*
 * Receives each outcome of a login attempt for LoginView. Every callback first clears submitting.
 * Each path except success also closes the loading dialog, while success passes the result to
 * LoginView.handleLoginResult. Captcha and verify demands fetch a new captcha, the latter also
 * showing a toast. An email prompt stores the mail host and uid, then opens a dialog whose handle
 * is kept in mailDialog.
 */
package com.qihoo360.accounts.ui.register;

import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

import com.qihoo.resources.StringIds;
import com.qihoo360.accounts.api.auth.callback.LoginListener;
import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.ui.prefs.UiUtils;

class LoginCallback implements LoginListener {

    final LoginView owner;

    LoginCallback(LoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginResult(LoginResult result) {
        owner.submitting = false;
        // Unlike the other paths, this one does not close the loading dialog.
        LoginView.handleLoginResult(owner, result);
    }

    @Override
    public void onError(int type, int errCode, String emsg,
            JSONObject obj) {
        owner.submitting = false;
        owner.closeLoadingDialog();
        // A captcha is reloaded on error only when the captcha row is shown, so the previous
        // captcha cannot be reused.
        if (null != owner.captchaRow) {
            owner.loadCaptcha();
        }
        // The JSON object from the listener is passed on unchanged.
        owner.handleLoginError(type, errCode, emsg, obj);
    }

    @Override
    public void onNeedCaptcha() {
        owner.submitting = false;
        owner.closeLoadingDialog();
        owner.loadCaptcha();
    }

    @Override
    public void onNeedVerify() {
        owner.submitting = false;
        owner.closeLoadingDialog();
        // Reloads unconditionally, unlike onError, which checks captchaRow first.
        owner.loadCaptcha();
        Toast.makeText(owner.context, owner
                .getResources().getText(
                        StringIds.qihoo_accounts_login_error_captcha), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onEmailPrompt(String uid, String domain) {
        owner.submitting = false;
        owner.closeLoadingDialog();
        if (TextUtils.isEmpty(domain)) {
            // Fall back to the mail host of the entered address
            String domainTemp = owner.emailInput.getText().toString();
            int indexTemp = domainTemp.indexOf("@");
            domain = "http://mail." + domainTemp.substring(indexTemp + 1, domainTemp.length());
        }
        // The URL and uid are saved before the dialog opens.
        UiUtils.saveEmailUrl(owner.context, domain);
        UiUtils.saveEmailAccount(owner.context, uid);
        owner.mailDialog = UiUtils.showErrorDialog(owner.context, owner,
                1, 10002, 20109, "");
    }
}
