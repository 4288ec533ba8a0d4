package com.qihoo360.accounts.api.auth.listener;

/** Gets the new Q and T cookies after the password has been changed. */
public interface ModifyPasswordListener {
    /**
     * q and t are the Q and T cookie values, as in QihooAccount's cookieQ and cookieT.
     */
    void onSuccess(String q, String t);

    void onError(int type, int code, String message);
}
