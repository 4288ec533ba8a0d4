/*
 * Passes the outcomes of the down-SMS registration request back to RegisterDownSmsView. Each
 * outcome that ends the request first clears committing and closes the loading dialog, and then
 * the owner acts. A sent code switches to the captcha step, success hands over the login result,
 * and failure forwards type, code and message.
 */
package com.qihoo360.accounts.ui.register;

import com.qihoo360.accounts.api.operations.listeners.DownSmsRegisterListener;
import com.qihoo360.accounts.api.operations.model.LoginResult;

class DownSmsRegisterResultListener implements DownSmsRegisterListener {
    final RegisterDownSmsView owner;

    DownSmsRegisterResultListener(RegisterDownSmsView owner) {
        this.owner = owner;
    }

    @Override
    public void onSmsCodeSent(boolean autoSubmit) {
        owner.committing = false;
        owner.closeLoading();
        owner.switchToCaptcha();
    }

    /**
     * A timeout leaves committing and the dialog as they are.
     */
    @Override
    public void onSmsCodeTimeout() {

    }

    @Override
    public void onRegisterSuccess(LoginResult result) {
        owner.committing = false;
        owner.closeLoading();
        owner.handleResult(result);
    }

    @Override
    public void onRegisterError(int type, int code, String message) {
        owner.committing = false;
        owner.closeLoading();
        owner.onRegisterError(type, code, message);
    }

    @Override
    public void onAccountExists() {
        // An existing account goes through onRegisterError with fixed type 10000, code 1106 and no
        // message, so it gets the same reset and error display.
        onRegisterError(10000, 1106, null);
    }
}
