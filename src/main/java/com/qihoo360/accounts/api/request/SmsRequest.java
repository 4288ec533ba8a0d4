package com.qihoo360.accounts.api.request;

import android.content.Context;

/** Has the server send an SMS code to a phone; condition 1 is for a password, 2 for registering. */
public class SmsRequest extends AccountRequest {
    public SmsRequest(Context context, AccountConfig config, String phone, int condition) {
        super(context, config, "CommonAccount.sendSmsCode", null, null);
        add("account", phone);
        // Sent as decimal text, e.g. 2 becomes "2".
        add("condition", Integer.toString(condition));
    }
}
