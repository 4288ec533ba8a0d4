package com.qihoo360.accounts.api.request;

import android.content.Context;

/** Asks the server which client apps (a JSON list of AuthServerInfo) may share accounts. */
public class RequestParams extends AccountRequest {
    public RequestParams(Context context, AccountConfig config, String apps) {
        super(context, config, "CommonAccount.checkClientApps", null, null);
        // A null apps string sends no "apps" field.
        add("apps", apps);
    }
}
