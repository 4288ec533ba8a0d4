/*
 * Receives the outcome of the new-password save request: each branch clears the submitting flag
 * and closes the loading dialog before handing the response, or the error numbers and message, to
 * the view.
 */
package com.qihoo360.accounts.ui.register;

import com.qihoo360.accounts.api.operations.listeners.RpcListener;
import com.qihoo360.accounts.api.response.GenericResponse;

class FindPwdByMobileSavePwdCallback implements RpcListener {

    final FindPwdByMobileSavePwdView owner;

    FindPwdByMobileSavePwdCallback(FindPwdByMobileSavePwdView owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(GenericResponse result) {
        owner.submitting = false;
        owner.closeLoadingDialog();
        // Runs only after the loading dialog is closed.
        owner.handleSuccess(result);
    }

    @Override
    public void onError(int errNo, int errCode, String errMsg,
            GenericResponse cResult) {
        owner.submitting = false;
        owner.closeLoadingDialog();
        owner.handleError(errNo, errCode, errMsg);
    }

}
