/*
 * Builds the "CommonAccount.login" request. The password is sent only as its MD5 hash, and the
 * overseas flag is sent as "1" or "0".
 */
package com.qihoo360.accounts.api.request;

import android.content.Context;

import com.qihoo360.accounts.api.auth.request.CaptchaData;

public class LoginRequest extends AccountRequest {
    public LoginRequest(Context context, AccountConfig config, CaptchaData captcha, String account,
                        String password, boolean isOversea, String loginType) {
        super(context, config, "CommonAccount.login", null, null);
        add("account", account);
        add("password", md5(password));
        add("type", loginType);
        add("is_oversea", isOversea ? "1" : "0");
        // Without a captcha, no "sc" or "uc" parameters are sent at all, rather than empty ones.
        if (captcha != null) {
            add("sc", captcha.token);
            add("uc", captcha.captcha);
        }
    }
}
