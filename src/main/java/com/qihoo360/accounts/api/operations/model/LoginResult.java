/*
 * Mutable holder of a user's identity, Q/T cookies, profile and secure contact details, with
 * rawInfo holding a JSON object. toQihooAccount converts it into a QihooAccount whose
 * boundToPackage is false.
 */
package com.qihoo360.accounts.api.operations.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo360.accounts.QihooAccount;

import org.json.JSONObject;

/** What a login, a registration or a user refresh gives back about the signed-in user. */
public class LoginResult {
    public String account;
    public String loginName;
    public String qid;
    public String q;
    public String t;
    public String userName;
    public String nickname;
    public String loginEmail;
    public String avatarUrl;
    public boolean hasAvatar;
    public String secureEmail;
    public String securePhoneNumber;
    public String securePhoneZone;
    public boolean isNewUser;
    public JSONObject rawInfo;

    public QihooAccount toQihooAccount() {
        Bundle ext = new Bundle();
        ext.putString("key_username", userName);
        ext.putString("key_loginemail", loginEmail);
        ext.putString("key_secmobile", securePhoneNumber);
        // Falls back to account when loginName is null or empty; the secure phone number becomes
        // the account's secmobile extra.
        return new QihooAccount(TextUtils.isEmpty(loginName) ? account : loginName, qid, q, t, false, ext);
    }
}
