/*
 * Registers or verifies an email account. Both public methods trim the email and let buildRequest
 * check the network, the inputs and the feature flag. If those pass, they run an EmailRegisterTask
 * or an EmailVerifyTask. Every outcome, including validation failures, reaches the caller only as
 * a message posted to handler, which is built on the supplied Looper.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo360.accounts.api.operations.callback.RegisterCallback;
import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.api.request.Credentials;
import com.qihoo360.accounts.api.request.RegisterRequest;
import com.qihoo360.accounts.util.FeatureFlags;
import com.qihoo360.accounts.codec.NetworkUtils;

/**
 * 邮箱注册
 */
public class EmailRegister {

    private static final String TAG = "ACCOUNT.EmailRegister";
    
    private static final int MSG_SUCCESS = 0;

    private static final int MSG_ERROR = 1;
    
    private static final int MSG_TOKEN = 2;

    private static final int MSG_NEED_VERIFY = 11;

    private static final int MSG_ERROR_DETAIL = 12;

    /**
     * Created with the caller's Looper; buildRequest and the tasks post all results to it.
     */
    final EmailRegisterHandler handler;
    
    private final Context context;
    
    private final AccountConfig config;
    
    
    RegisterCallback callback;
    
    public EmailRegister(Context context, AccountConfig config, Looper looper,
            RegisterCallback callback) {
        this.context = context;
        this.config = config;
        this.handler = new EmailRegisterHandler(this, looper);
        this.callback = callback;
    }

    /**
     * 邮箱注册
     */
    public final void registerEmail(String email, String pwd, String captchaToken, String captcha) {
        // email must be non-null, because trim runs before buildRequest's emptiness check.
        email = email.trim();
        RegisterRequest request = buildRequest(email, pwd, captchaToken, captcha, false);
        if (request != null) {
            EmailRegisterTask task = new EmailRegisterTask(this, context, request, email);
            task.execute();
        }
    }

    /**
     * 邮箱注册验证
     */
    public final void verifyEmail(String email, String pwd, String captchaToken, String captcha) {
        email = email.trim();
        RegisterRequest request = buildRequest(email, pwd, captchaToken, captcha, true);
        if (request != null) {
            EmailVerifyTask task = new EmailVerifyTask(this, context, request, email);
            task.execute();
        }
    }

    /**
     * Returns null after posting an MSG_ERROR message when a check fails, so callers run a task
     * only for a non-null request. Captcha credentials are attached only when both captchaToken
     * and captcha are non-empty; otherwise the request carries none.
     */
    private final RegisterRequest buildRequest(String email, String pwd, String captchaToken, String captcha, boolean isVerify) {
        RegisterRequest request = null;
        
        if (!NetworkUtils.isNetworkConnected(context)) {
            // The network is checked first, so an offline call reports (10001, 20100) even when
            // the inputs are empty.
            handler.obtainMessage(MSG_ERROR, 10001, 20100).sendToTarget();
        } else if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(pwd)) {
            if (!FeatureFlags.isEnabled()) {
                handler.obtainMessage(MSG_ERROR, 10002, 20012).sendToTarget();
            } else {
                Credentials credentials = null;
                if (!TextUtils.isEmpty(captchaToken) && !TextUtils.isEmpty(captcha)) {
                    credentials = new Credentials(captchaToken, captcha);
                }
                request = new RegisterRequest(context, config, credentials);
                request.setEmailParams(email, pwd, isVerify, "");
            }
        } else {
            handler.obtainMessage(MSG_ERROR, 10002, 20015).sendToTarget();
        }

        return request;
    }
}
