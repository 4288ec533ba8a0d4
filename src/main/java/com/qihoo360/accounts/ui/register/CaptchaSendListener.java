/*
 * Receives the outcome of the owner's request to send the SMS code. On success it clears the
 * sending flag, closes the send loading and starts the resend countdown on the send button. On
 * error it does the same cleanup and shows the error. An existing account becomes error type
 * 10000, code 1106; timeout and register success do nothing.
 */
package com.qihoo360.accounts.ui.register;

import com.qihoo360.accounts.api.operations.listeners.DownSmsRegisterListener;
import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.ui.prefs.UiUtils;

class CaptchaSendListener implements DownSmsRegisterListener {
    final RegisterDownSmsCaptchaView owner;

    CaptchaSendListener(RegisterDownSmsCaptchaView owner) {
        this.owner = owner;
    }

    @Override
    public void onSmsCodeSent(boolean autoSubmit) {
        owner.sending = false;
        owner.closeSendLoading();
        UiUtils.startResendCountdown(owner.context, owner.sendButton);
    }

    @Override
    public void onSmsCodeTimeout() {

    }

    @Override
    public void onRegisterSuccess(LoginResult result) {

    }

    @Override
    public void onRegisterError(int type, int code, String message) {
        owner.sending = false;
        owner.closeSendLoading();
        owner.showSendError(type, code, message);
    }

    @Override
    public void onAccountExists() {
        onRegisterError(10000, 1106, null);
    }
}
