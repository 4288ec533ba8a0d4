/*
 * Builds the "CommonAccount.modifyPwd" request for an account, with q and t passed to the base
 * request. Both the old and the new password are sent only as MD5 hashes.
 */
package com.qihoo360.accounts.api.request;

import android.content.Context;

public class ModifyPasswordRequest extends AccountRequest {
    public ModifyPasswordRequest(Context context, AccountConfig config, String q, String t, String account,
                                 String password, String newPassword) {
        super(context, config, "CommonAccount.modifyPwd", q, t);
        add("account", account);
        add("oldpwd", md5(password));
        add("newpwd", md5(newPassword));
    }
}
