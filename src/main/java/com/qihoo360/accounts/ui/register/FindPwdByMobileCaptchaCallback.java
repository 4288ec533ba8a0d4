package com.qihoo360.accounts.ui.register;

import com.qihoo360.accounts.api.core.callback.ResponseCallback;
import com.qihoo360.accounts.api.response.GenericResponse;
import com.qihoo360.accounts.ui.prefs.UiUtils;

/**
 * On success only the busy state and keyboards are reset; no handler on the view is called. Errors
 * are passed to handleError.
 */
class FindPwdByMobileCaptchaCallback implements ResponseCallback {

    final FindPwdByMobileCaptchaView owner;

    FindPwdByMobileCaptchaCallback(FindPwdByMobileCaptchaView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(GenericResponse result) {
        owner.submitting = false;
        owner.closeLoadingDialog();
        UiUtils.hideSoftInput(owner.context, owner.codeInput);
        UiUtils.hideSoftInput(owner.context, owner.passwordInput);
    }

    @Override
    public void onError(int errNo, int total, String errMsg,
            GenericResponse cResult) {
        owner.submitting = false;
        owner.closeLoadingDialog();
        owner.handleError(errNo, total, errMsg);
    }

}
