/*
 * Registers an account by phone number using an SMS code sent by the server. sendRegisterCode
 * checks the network, the inputs and the feature flag, stores the trimmed phone and the password
 * in mToken and mSecret, and runs an SmsRegisterRequestTask. submitCode later sends those stored
 * values with the code through SmsVerifyTask. When autoSubmit is set, registerSmsReceiver listens
 * for the SMS and arms a timeout, and onSmsCodeReceived tears both down and submits the received
 * code.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.api.operations.listeners.DownSmsRegisterListener;
import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.api.request.RegisterRequest;
import com.qihoo360.accounts.api.request.SmsRequest;
import com.qihoo360.accounts.util.FeatureFlags;
import com.qihoo360.accounts.codec.NetworkUtils;
import com.qihoo360.accounts.codec.StringUtils;

/**
 * 下行短信注册
 */
public class DownSmsRegister extends BaseRequest {

    private static final String TAG = "ACCOUNT.DownSmsRegister";
    
    private static final int MSG_UNUSED_SMS_CODE = 2;
    
    private static final int TIMEOUT_MS = 30 * 1000;
    
    private static final String SMS_SENDER_NUMBER = "1069000123";
    
    private static final boolean DEBUG2 = false;
    
    /**
     * Non-null only while an SMS listener is registered; every unregister also resets it to null,
     * so a receiver is never unregistered twice.
     */
    SmsCodeReceiver receiver = null;
    
    /**
     * Set on each sendRegisterCode call that passes its checks; registerSmsReceiver does nothing
     * unless it is true.
     */
    boolean autoSubmit = false;
    
    /**
     * A single shared instance, so removeCallbacks cancels exactly the timeout that
     * registerSmsReceiver posted.
     */
    private final Runnable timeoutRunnable = new DownSmsRegisterTimeout(this);
    
    DownSmsRegisterListener callback;
    
    public DownSmsRegister(Context context, AccountConfig config, DownSmsRegisterListener callback) {
        super(context, config);
        this.callback = callback;
    }
    
    
    public void setCallback(DownSmsRegisterListener callback) {
        this.callback = callback;
    }
    
    public void registerAutoSubmit(String phone, String pwd) {
        sendRegisterCode(phone, pwd, true);
    }
    
    public void registerManual(String phone, String pwd) {
        sendRegisterCode(phone, pwd, false);
    }

    
    /**
     * Checks run in order: network, then blank phone or empty password, then the feature flag.
     * Each failure reports an error and returns before any field changes, so values stored by an
     * earlier call are kept.
     */
    public void sendRegisterCode(String phone, String pwd, boolean autoSubmit) {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            if (callback != null) {
                callback.onRegisterError(10002, 20100, null);
            }
            return;
        }

        if (StringUtils.isBlank(phone) || TextUtils.isEmpty(pwd)) {
            if (callback != null) {
                callback.onRegisterError(10002, 20015, null);
            }
            return;
        }
        
        if (!FeatureFlags.isEnabled()) {
            if (callback != null) {
                callback.onRegisterError(10002, 20012, null);
            }
            return;
        }

        // The phone is trimmed only after the blank check, and the trimmed value is what gets
        // stored and sent.
        phone = phone.trim();
        mToken = phone;
        mSecret = pwd;
        this.autoSubmit = autoSubmit;

        SmsRequest request = new SmsRequest(mContext, mConfig, phone, 2);
        SmsRegisterRequestTask task = new SmsRegisterRequestTask(this, mContext, request);
        task.execute();
    }
    
    /**
     * 提交验证码
     */
    public void submitCode(String code) {
        // Requires an earlier sendRegisterCode that passed all its checks. Without it, this throws
        // instead of reporting through the callback.
        if (mToken == null || mSecret == null)  {
            throw new MissingParameterException();
        }
        
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            if (callback != null) {
                callback.onRegisterError(10002, 20100, null);
            }
            return;
        }

        if (StringUtils.isBlank(code)) {
            if (callback != null) {
                callback.onRegisterError(10002, 20015, null);
            }
            return;
        }

        // No captcha credentials are passed; the stored phone and password go with the code.
        RegisterRequest request = new RegisterRequest(mContext, mConfig, null);
        request.setPhoneParams(mToken, mSecret, code, null);
        SmsVerifyTask task = new SmsVerifyTask(this, mContext, request);
        task.execute();
    }

    
    public void stop() {
        // 停止下行短信注册
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        mHandler.removeCallbacks(timeoutRunnable);
    }
    
    
    /**
     * 监听短信到达的系统监听，对用户到达的短信内容进行自动验证码填充
     */
    final void registerSmsReceiver() {
        if (autoSubmit) {
            // Clears any receiver and timeout left from an earlier request, so a repeated send
            // never leaves two listeners or two pending timeouts.
            stop();
            receiver = new SmsCodeReceiver(this);
            mContext.registerReceiver(receiver, receiver.createFilter());
            
            // 过TIMEOUT_MS毫秒没有收到短信则通知客户端
            mHandler.postDelayed(timeoutRunnable, TIMEOUT_MS);
        }
    }


    /**
     * Performs the same cleanup as stop before submitting, so the timeout cannot fire after a code
     * has arrived.
     */
    final void onSmsCodeReceived(String code) {
        // 停止短信监听
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }

        // 停止在到达一段时间之后通知用户的动作
        mHandler.removeCallbacks(timeoutRunnable);
        
        // 短信验证码注册流程
        submitCode(code);
    }

}
