/*
 * Delivers captcha results to the owning requester's listener on the looper given at construction:
 * code 0 passes the CaptchaInfo in obj to onCaptchaLoaded, code 1 passes the error code in arg2 to
 * onCaptchaError, and any other code is ignored.
 */
package com.qihoo360.accounts.operations;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.api.operations.model.CaptchaInfo;

class CaptchaHandler extends Handler {

    final CaptchaRequester owner;
    
    CaptchaHandler (CaptchaRequester owner, Looper looper) {
        super(looper);
        
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            owner.listener.onCaptchaLoaded((CaptchaInfo)(msg.obj));
            break;
        case 1:
            owner.listener.onCaptchaError(msg.arg2);
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
