package com.qihoo360.accounts.api.request;

import android.content.Context;

/** Asks for a captcha image; its token comes back in the "sc" header. */
public class CaptchaRequest extends AccountRequest {
    public CaptchaRequest(Context context, AccountConfig config) {
        // No fields beyond method and from.
        super(context, config, "CommonAccount.getCaptcha", null, null);
    }
}
