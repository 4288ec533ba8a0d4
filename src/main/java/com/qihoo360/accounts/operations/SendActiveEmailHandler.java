/*
 * Delivers SendActiveEmailRequest outcomes to its listener on the given looper: what 0 calls
 * onSuccess and what 1 calls onError with arg1/arg2 and an optional message.
 */
package com.qihoo360.accounts.operations;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SendActiveEmailHandler extends Handler {

    final SendActiveEmailRequest mOwner;

    SendActiveEmailHandler(SendActiveEmailRequest owner, Looper looper) {
        super(looper);
        mOwner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 0:
                // The cookie map SendActiveEmailTask sends as obj is not passed on.
                mOwner.mListener.onSuccess();
                break;
            case 1: {
                // obj is used only when it is a String; null obj, as sent for transport errors,
                // gives a null message.
                String errorMsg = null;
                if (null != msg.obj && msg.obj instanceof String) {
                    errorMsg = (String) msg.obj;
                }
                mOwner.mListener.onError(msg.arg1, msg.arg2, errorMsg);
            }
                break;

        }
        super.handleMessage(msg);
    }
}
