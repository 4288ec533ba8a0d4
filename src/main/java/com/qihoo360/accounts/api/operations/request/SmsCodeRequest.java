package com.qihoo360.accounts.api.operations.request;

import android.content.Context;

import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.api.request.AccountRequest;

/** Asks whether the up-link SMS carrying this random token has registered an account yet. */
public class SmsCodeRequest extends AccountRequest {
    /**
     * A null token sends no "token" field, since add drops null values.
     */
    public SmsCodeRequest(Context context, AccountConfig config, String randomToken) {
        super(context, config, "CommonAccount.getRegStatus", null, null);
        add("token", randomToken);
    }
}
