/*
 * Receives a final login result, or an error type, code and message.
 */
package com.qihoo360.accounts.ui.register;

import com.qihoo360.accounts.api.operations.model.LoginResult;

public interface StatusCallback {

    void onResult(LoginResult result);

    void onError(int type, int errCode, String emsg);
}
