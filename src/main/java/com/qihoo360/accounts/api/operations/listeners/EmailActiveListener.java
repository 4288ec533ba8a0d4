/*
 * Receives an email activation's outcome: success, or an error type, code and message.
 */
package com.qihoo360.accounts.api.operations.listeners;

public interface EmailActiveListener {
    void onSuccess();

    void onError(int type, int code, String message);
}
