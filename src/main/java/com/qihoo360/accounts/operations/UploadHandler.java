/*
 * Delivers head-shot upload outcomes from HeadShotTask to the uploader's listener on the given
 * looper. On success it passes the uploaded value with the Q and T cookies, and on failure the
 * codes with a message taken from the response or from the string itself.
 */
package com.qihoo360.accounts.operations;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.constants.Constants;
import com.qihoo360.accounts.api.response.GenericResponse;

import java.util.Map;

class UploadHandler extends Handler {

    final HeadShotUploader mOwner;

    UploadHandler(HeadShotUploader owner, Looper looper) {
        super(looper);
        mOwner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                GenericResponse resBean = (GenericResponse) msg.obj;
                // HeadShotTask always sets cookies before posting what 0; a missing Q or T cookie
                // gives a null argument.
                Map<String, String> cookies = resBean.getCookies();
                String q = cookies.get(Constants.KEY_Q);
                String t = cookies.get(Constants.KEY_T);
                mOwner.mListener.onSuccess(resBean.getStringValue(), q, t);
            }
                break;
            case 1:
                // obj is a GenericResponse for server-side failures and a String for transport
                // failures, as HeadShotTask posts them.
                if (msg.obj instanceof GenericResponse) {
                    GenericResponse resBean = (GenericResponse) msg.obj;
                    mOwner.mListener.onError(msg.arg1, msg.arg2, resBean.errmsg);
                } else {
                    mOwner.mListener.onError(msg.arg1, msg.arg2, (String) msg.obj);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
