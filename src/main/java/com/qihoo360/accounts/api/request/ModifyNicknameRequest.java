/*
 * Builds the "UserIntf.modifyNickName" request: q and t go to the base request, and the new
 * nickname goes as a parameter.
 */
package com.qihoo360.accounts.api.request;

import android.content.Context;

public class ModifyNicknameRequest extends AccountRequest {
    public ModifyNicknameRequest(Context context, AccountConfig config, String q, String t, String nickname) {
        super(context, config, "UserIntf.modifyNickName", q, t);
        add("nickname", nickname);
    }
}
