/*
 * Starts an authentication request. The constructor keeps the context, account config and result
 * callback. Each startRequest call wraps the apps string into new RequestParams and runs a fresh
 * AuthTask, giving it this launcher so the task can reach the package-visible callback.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;

import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.api.request.RequestParams;

public class AuthTaskLauncher {
    
    protected static final boolean DEBUG = false;
    
    private final static String TAG = "ACCOUNT.CSAuth";
    
    private final Context context;
    
    private final AccountConfig config;
    
    final ResultCallback callback;
    
    public AuthTaskLauncher(Context context, AccountConfig config, ResultCallback callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
    }
    
    public void startRequest(String apps) {
        RequestParams params = new RequestParams(context, config, apps);
        AuthTask task = new AuthTask(this, context, params);
        task.execute();
    }
}
