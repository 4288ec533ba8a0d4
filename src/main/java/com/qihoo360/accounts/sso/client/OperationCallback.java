/*
 * Receives the outcome of authClient registration and turns it into MSG_RESULT on success or
 * MSG_ERROR on failure. The error details and the result bundle are dropped.
 */
package com.qihoo360.accounts.sso.client;

import android.os.Bundle;

/**
 * 授权服务回调接口.
 */

class OperationCallback extends RemoteCallback {
    final QihooAccountManager manager;

    OperationCallback(QihooAccountManager accountManager) {
        this.manager = accountManager;
    }

    @Override
    public final void onError(int errorType, int errorCode, String errorMessage) {
        // Every error maps to the same message, so the caller only ever sees code 20013 for a
        // failed registration.
        manager.handler.obtainMessage(QihooAccountManager.MSG_ERROR).sendToTarget();
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        manager.handler.obtainMessage(QihooAccountManager.MSG_RESULT).sendToTarget();
    }
}
