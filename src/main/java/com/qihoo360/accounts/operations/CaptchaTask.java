/*
 * Posts a captcha request and reports the outcome to the owning CaptchaRequester's handler. On
 * success, the response bytes and the "sc" response header become a CaptchaInfo sent as message 0.
 * On failure, message 1 carries 10000 and the failure reason as its two int arguments.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;

import com.qihoo360.accounts.net.FormRequestProvider;
import com.qihoo360.accounts.request.wrapper.AsyncBytesPostRequestWrapper;
import com.qihoo360.accounts.api.operations.model.CaptchaInfo;

import java.util.ArrayList;
import java.util.Map;

class CaptchaTask extends AsyncBytesPostRequestWrapper {
    
    final CaptchaRequester owner;

    CaptchaTask(CaptchaRequester owner, Context context, Map cookies,
            FormRequestProvider request, ArrayList<String> headers) {
        super(context, cookies, request, headers);
        
        this.owner = owner;
    }

    @Override
    protected void onSuccessTask(byte[] response) {
        CaptchaInfo captchaInfo = new CaptchaInfo();
        captchaInfo.imageData = response;
        // When the response headers have no sc entry, the map lookup gives null and sc stays null.
        captchaInfo.sc = getResponseHeaders().get("sc");
        owner.handler.obtainMessage(0, captchaInfo).sendToTarget();
    }
    
    @Override
    public void onErrorTask(int reason) {
        owner.handler.obtainMessage(1, 10000, reason).sendToTarget();
        
    }
}
