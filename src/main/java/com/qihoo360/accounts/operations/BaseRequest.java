/*
 * Base class for account operations that hold a context, an account config and token/secret
 * credentials. Subclasses use the inherited handler to schedule work on the thread that
 * constructed them.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;
import android.os.Handler;

import com.qihoo360.accounts.api.request.AccountConfig;

abstract class BaseRequest {

    protected static final boolean DEBUG = false;

    /**
     * Created with no Looper, so the Handler binds to the constructing thread's looper.
     * Constructing a subclass on a thread without a looper therefore throws.
     */
    protected Handler mHandler = new Handler();
    protected Context mContext;
    protected String mToken;
    protected String mSecret;
    protected AccountConfig mConfig;

    public BaseRequest(Context context, AccountConfig config) {
        mContext = context;
        mConfig = config;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setSecret(String secret) {
        mSecret = secret;
    }

    /**
     * Sets both credentials at once, with the same effect as calling setToken and then setSecret.
     */
    public void setCredentials(String token, String secret) {
        mToken = token;
        mSecret = secret;
    }

}
