/*
 * Routes messages on the owner's looper to its listener. A what of 0 passes a GenericResponse to
 * onResult, and a what of 1 calls onError with the two codes taken from arg1 and arg2.
 */
package com.qihoo360.accounts.operations;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.api.response.GenericResponse;

class RpcHandler extends Handler {

    final RpcRequest mOwner;

    RpcHandler(RpcRequest owner, Looper looper) {
        super(looper);
        mOwner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 0:
                mOwner.mListener.onResult((GenericResponse) msg.obj);
                break;
            case 1: {
                // An error may carry a full response, whose errmsg becomes the message, or only a
                // string, which may be null, with no response.
                if (msg.obj instanceof GenericResponse) {
                    GenericResponse resBean = (GenericResponse) msg.obj;
                    mOwner.mListener.onError(msg.arg1, msg.arg2, resBean.errmsg, resBean);
                } else {
                    mOwner.mListener.onError(msg.arg1, msg.arg2, (String) msg.obj, null);
                }
            }
                break;

        }
        // Any other what value reaches only the base Handler.
        super.handleMessage(msg);
    }
}
