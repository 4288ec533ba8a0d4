/*
 * Registration call: the constructor adds the optional captcha pair, then one of the two setters
 * adds the account fields for a phone or an email sign-up.
 */
package com.qihoo360.accounts.api.request;

import android.content.Context;

/** Registers an account by mobile number and SMS code, or by email. */
public class RegisterRequest extends AccountRequest {
    public RegisterRequest(Context context, AccountConfig config, Credentials credentials) {
        super(context, config, "CommonAccount.register", null, null);
        // Without credentials no "sc"/"uc" fields are sent; a null token or captcha alone is
        // likewise skipped by add.
        if (credentials != null) {
            add("sc", credentials.token);
            add("uc", credentials.captcha);
        }
    }

    public void setPhoneParams(String phone, String password, String smsCode, String source) {
        add("account", phone);
        add("password", md5(password));
        // acctype tells the server which kind of account this is: 2 here for a phone, 1 in
        // setEmailParams for an email.
        add("acctype", "2");
        add("smscode", smsCode);
        add("src", source);
    }

    public void setEmailParams(String email, String password, boolean isVerify, String source) {
        add("account", email);
        add("password", md5(password));
        add("acctype", "1");
        // The boolean is sent as "1" or "0", never omitted.
        add("is_verify", isVerify ? "1" : "0");
        add("src", source);
    }
}
