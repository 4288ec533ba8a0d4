/*
 * Delivers RefreshUserRequest results to its listener on the looper passed in. Message what 0
 * carries a LoginResult, 2 signals an expired token with an optional message, and 1 is an error
 * with the two codes in arg1/arg2.
 */
package com.qihoo360.accounts.operations;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.api.operations.model.LoginResult;

class RefreshUserHandler extends Handler {

    final RefreshUserRequest mOwner;

    RefreshUserHandler(RefreshUserRequest owner, Looper looper) {
        super(looper);
        mOwner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                LoginResult result = (LoginResult) msg.obj;
                mOwner.mListener.onResult(result);
                break;
            case 2:
                mOwner.mListener.onTokenExpired((String) msg.obj);
                break;
            case 1:
                String errorMsg = null;
                // RefreshUserTask sends null obj for some errors, so in those cases the listener
                // gets a null message.
                if (null != msg.obj && msg.obj instanceof String) {
                    errorMsg = (String) msg.obj;
                }
                mOwner.mListener.onError(msg.arg1, msg.arg2, errorMsg);
                break;
        }
        super.handleMessage(msg);
    }

}
