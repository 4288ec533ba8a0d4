/*
 * Handles the reply to the code submission of the captcha reset step: both outcomes clear the
 * sending flag and hide the loading indicator. Success only hides the keyboard from the code field
 * and the send button, while an error goes to the view.
 */
package com.qihoo360.accounts.ui.register;

import com.qihoo360.accounts.api.operations.listeners.RpcListener;
import com.qihoo360.accounts.api.response.GenericResponse;
import com.qihoo360.accounts.ui.prefs.UiUtils;

class FindPwdByMobileCaptchaCallback implements RpcListener {

    final FindPwdByMobileCaptchaView owner;

    FindPwdByMobileCaptchaCallback(FindPwdByMobileCaptchaView owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(GenericResponse result) {
        owner.isSending = false;
        owner.dismissLoading();
        // The response object itself is not read on success.
        UiUtils.hideSoftInput(owner.mContext, owner.captchaInput);
        UiUtils.hideSoftInput(owner.mContext, owner.sendButton);
    }

    @Override
    public void onError(int errNo, int errCode, String errMsg,
            GenericResponse cResult) {
        owner.isSending = false;
        owner.dismissLoading();
        owner.showError(errNo, errCode, errMsg);
    }

}
