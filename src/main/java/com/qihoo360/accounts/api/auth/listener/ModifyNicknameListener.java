/*
 * Receives a nickname change's outcome: success, or an error type, code and message.
 */
package com.qihoo360.accounts.api.auth.listener;

public interface ModifyNicknameListener {
    void onSuccess();

    void onError(int type, int code, String message);
}
