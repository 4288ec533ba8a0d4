/*
 * Receives the reply to the mobile password-reset send request: each outcome clears the view's
 * sending flag and hides the loading indicator before passing the response, or the error numbers
 * and message, to the view.
 */
package com.qihoo360.accounts.ui.register;

import com.qihoo360.accounts.api.operations.listeners.RpcListener;
import com.qihoo360.accounts.api.response.GenericResponse;

class FindPwdByMobileCallback implements RpcListener {

    final FindPwdByMobileView owner;

    FindPwdByMobileCallback(FindPwdByMobileView owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(GenericResponse result) {
        // Cleared before the view handlers run, on both paths.
        owner.isSending = false;
        owner.dismissLoading();
        owner.onSendSuccess(result);
    }

    @Override
    public void onError(int errNo, int errCode, String errMsg,
            GenericResponse cResult) {
        owner.isSending = false;
        owner.dismissLoading();
        owner.showError(errNo, errCode, errMsg);
    }

}
