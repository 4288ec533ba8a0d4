package com.qihoo360.accounts.api.operations.request;

import android.content.Context;

import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.api.request.AccountRequest;

/** Has the server send the activation mail of an account registered by email again. */
public class SendEmailRequest extends AccountRequest {
    public SendEmailRequest(Context context, AccountConfig config, String email, String password, String source) {
        // Sent with no Q or T cookies, so the account is named by the email alone.
        super(context, config, "CommonAccount.sendActiveEmail", null, null);
        add("account", email);
        add("src", source);
    }
}
