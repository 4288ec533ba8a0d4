package com.qihoo360.accounts.api.auth.callback;

import com.qihoo360.accounts.api.operations.model.LoginResult;

import org.json.JSONObject;

/** Outcome of LoginManager.login, delivered on the looper given to the manager. */
public interface LoginListener {
    void onLoginResult(LoginResult result);

    /**
     * Unlike most error callbacks in these listeners, this one also hands over a JSON detail.
     */
    void onError(int type, int code, String message, JSONObject detail);

    void onNeedCaptcha();

    void onNeedVerify();

    void onEmailPrompt(String email, String mailHostUrl);
}
