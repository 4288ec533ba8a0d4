/*
 * Starts a captcha fetch and routes its outcome to a CaptchaCallback. The constructor binds a
 * CaptchaHandler to the given looper, so listener callbacks run on that looper's thread.
 * requestCaptcha builds a new CaptchaRequest and a header list, then hands both to a CaptchaTask
 * along with this requester.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.accounts.api.operations.callback.CaptchaCallback;
import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.api.request.CaptchaRequest;

import java.util.ArrayList;

public class CaptchaRequester {
    
    private static final String TAG = "ACCOUNT.Captcha";
    
    /**
     * These values match the codes CaptchaHandler switches on: 0 carries a CaptchaInfo and 1
     * carries an error code in arg2.
     */
    private static final int MSG_SUCCESS = 0;
    
    private static final int MSG_FAILURE = 1;
    
    private final Context context;
    
    private final AccountConfig config;

    final CaptchaHandler handler;
    
    final CaptchaCallback listener;
    
    public CaptchaRequester (Context context, AccountConfig config, Looper looper, CaptchaCallback listener) {
        this.context = context;
        this.config = config;
        this.handler = new CaptchaHandler(this, looper);
        this.listener = listener;
    }
    
    
    /**
     * Each call builds a new request and a new task, so repeated calls start independent fetches.
     */
    public final void requestCaptcha() {
        CaptchaRequest request = new CaptchaRequest(context, config);
        ArrayList<String> headers = new ArrayList<String>();
        headers.add("sc");
        CaptchaTask task = new CaptchaTask(this, context, null, request, headers);
        task.execute();
    }

}
