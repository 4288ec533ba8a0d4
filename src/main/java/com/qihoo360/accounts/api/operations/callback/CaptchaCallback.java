/*
 * Receives a loaded captcha image with its token, or an error code.
 */
package com.qihoo360.accounts.api.operations.callback;

import com.qihoo360.accounts.api.operations.model.CaptchaInfo;

public interface CaptchaCallback {
    void onCaptchaLoaded(CaptchaInfo info);

    void onCaptchaError(int code);
}
