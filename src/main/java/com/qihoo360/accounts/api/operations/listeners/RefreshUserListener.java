/*
 * Receives a user refresh's outcome: the refreshed LoginResult, an expired-token notice with its
 * message, or an error.
 */
package com.qihoo360.accounts.api.operations.listeners;

import com.qihoo360.accounts.api.operations.model.LoginResult;

/** Outcome of RefreshUserRequest.refresh. */
public interface RefreshUserListener {
    void onResult(LoginResult result);

    void onTokenExpired(String message);

    void onError(int type, int code, String message);
}
