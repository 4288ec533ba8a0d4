/*
 * Carries out phone-number registration by sending an SMS containing a password hash and a random
 * token to a service number. It checks the network and feature flag first, derives the token from
 * time, the device id and a random long, and registers a receiver for the sent-status broadcast.
 * TimeoutRunnable later uses the same token to build an SmsCodeRequest and start an
 * SmsRegisterTask. cleanup unregisters the receiver and cancels pending timeout runs, so callers
 * should invoke it when done.
 */
package com.qihoo360.accounts.operations;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo360.accounts.api.operations.listeners.SmsRegisterListener;
import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.api.operations.request.SmsCodeRequest;
import com.qihoo360.accounts.util.FeatureFlags;
import com.qihoo360.accounts.codec.NetworkUtils;
import com.qihoo360.accounts.codec.Md5Utils;
import com.qihoo360.accounts.codec.MultiSimUtils;
import com.qihoo360.accounts.codec.SimSlot;

import java.security.SecureRandom;

/**
 * 通过短信发送注册信息,完成手机号快速注册
 *
 */
public class SmsRegisterRequest extends BaseRequest {

    private static final String TAG_UP_SMS_REGISTER = "ACCOUNT.UpSmsRegister";
    /**
     * Destination address of the registration SMS.
     */
    private static final String SMS_SERVICE_NUMBER = "10000000001";

    private static final int SMS_TIMEOUT_MS = 35000;
    private static final int RETRY_DELAY_MS = 5000;

    /**
     * Registered lazily in sendSms and reused on later sends. It is cleared by cleanup or when the
     * default-manager send throws.
     */
    SmsSentReceiver mSmsReceiver = null;
    /**
     * Created on the first TimeoutRunnable run from mRandomToken and reused after that.
     */
    SmsCodeRequest mRegisterRequest = null;
    /**
     * MD5 of the raw token built in register. It is embedded in the SMS and later identifies this
     * registration to SmsCodeRequest.
     */
    String mRandomToken = null;
    long mTimestamp = 0L;

    /**
     * Fixed at construction from whether a dual SIM is active.
     */
    private boolean mSecureMode = false;
    /**
     * Stays null until a result is stored; cleanup resets it to null.
     */
    LoginResult mResult = null;

    /**
     * cleanup removes pending runs of this task from mHandler.
     */
    final Runnable mTimeoutTask = new TimeoutRunnable(this);
    final SmsRegisterListener mRequestListener;

    /**
     * Construct a SMS Register Request.
     */
    public SmsRegisterRequest(Context context, AccountConfig config,
            SmsRegisterListener listener) {
        super(context, config);
        mRequestListener = listener;
        // Dual-SIM state must be initialised before it is queried on the next line.
        MultiSimUtils.initDualSim(context);
        mSecureMode = MultiSimUtils.isDualSimActive(context);
    }

    /**
     * 获得Password后调用此方法
     *
     * @throws MissingParameterException  参数'Password'未设置.
     * @see #register(String, SimSlot)
     */
    public void register(String password) {
        // A null password fails here; an empty one passes this check but is rejected by the
        // two-argument overload.
        if (password == null) {
            throw new MissingParameterException("Parameter 'Password' not set before call register");
        }
        // The cast selects the SimSlot overload, and a null slot means sending through the default
        // SmsManager.
        register(password, (SimSlot) null);
    }


    /**
     * 获得Password后调用此方法
     */
    public void register(String password, SimSlot slot) {
        // TextUtils.isEmpty rejects both null and "", so this throws before any network or SMS
        // work starts.
        if (TextUtils.isEmpty(password)) {
            throw new MissingParameterException("password is empty");
        }

        // When offline, the listener gets 10002/20100 and nothing is sent. mSecret and
        // mRandomToken keep their earlier values.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            if (mRequestListener != null) {
                mRequestListener.onRegisterError(10002, 20100, null, null);
            }
            return;
        }

        if (!FeatureFlags.isEnabled()) {
            if (mRequestListener != null) {
                mRequestListener.onRegisterError(10002, 20012, null, null);
            }
            return;
        }
        // The password is kept in the inherited secret field only after both checks pass.
        mSecret = password;
        String sn = "";
        // Any failure reading the device id, such as a missing permission, is swallowed and leaves
        // sn as "". The token still varies through the time and the random long.
        try {
            final TelephonyManager tm = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            sn = tm.getDeviceId();
        } catch (Throwable t) {
        }

        // For example, time 1700000000000, sn "" and random 42 give "170000000000042", whose MD5
        // becomes mRandomToken.
        final String rawToken = Long.toString(System.currentTimeMillis()) + sn
                + new SecureRandom().nextLong();
        mRandomToken = Md5Utils.md5(rawToken);

        String smsContent = buildSmsContent(mSecret, mRandomToken);

        sendSms(SMS_SERVICE_NUMBER, smsContent, slot);
    }

    /**
     * A second call skips the unregister because the receiver field is already null, and
     * removeCallbacks does nothing when nothing is pending.
     */
    public void cleanup() {
        if (mSmsReceiver != null) {
            mContext.unregisterReceiver(mSmsReceiver);
            mSmsReceiver = null;
        }

        mHandler.removeCallbacks(mTimeoutTask);
        mResult = null;
    }

    public boolean isSecureMode() {
        return mSecureMode;
    }


    /**
     * Reports whether the given SIM slot is ready, as determined by MultiSimUtils.
     */
    public boolean canSendSms(SimSlot slot) {
        return MultiSimUtils.isSimReady(mContext, slot);
    }

    /**
     * Get the result of the SMS request.
     *
     * @return null if not success yet.
     */
    public LoginResult getResult() {
        return mResult;
    }

    /**
     * Produces "<md5(password)>##<token>##<source>##no", with "auto" in place of the hash when the
     * password is empty. The only caller, register, already rejects empty passwords, so that
     * branch is not reached from it.
     */
    private String buildSmsContent(String password, String randomToken) {
        StringBuffer sb = new StringBuffer();

        if (null != password && !"".equals(password)) {
            sb.append(Md5Utils.md5(password));
        } else {
            sb.append("auto");
        }

        sb.append("##");
        sb.append(randomToken);
        sb.append("##");
        sb.append(mConfig.source);
        sb.append("##no");

        return sb.toString();
    }

    private void sendSms(String address, String text, SimSlot slot) {
        // Registered only once per request, so repeated sends share one receiver.
        if (mSmsReceiver == null) {
            mSmsReceiver = new SmsSentReceiver(this);
            mContext.registerReceiver(mSmsReceiver, mSmsReceiver.createIntentFilter());
        }
        Intent smsReceivedIntent = new Intent("SENT_SMS_ACTION");
        // Request code 0 with no flags; the platform broadcasts this intent once the message has
        // been handed off for sending.
        PendingIntent sentPendingIntent =
                PendingIntent.getBroadcast(mContext, 0, smsReceivedIntent, 0);
        // Failures are handled only on the default-manager path; the slot-specific send below does
        // not catch anything.
        if (null == slot) {
            try {
                SmsManager manager = SmsManager.getDefault();
                manager.sendTextMessage(address, null, text, sentPendingIntent, null);
            } catch (Exception e) {

                // The receiver is unregistered before the error is reported, so a later register
                // call registers a fresh one.
                if (mSmsReceiver != null) {
                    mContext.unregisterReceiver(mSmsReceiver);
                    mSmsReceiver = null;
                }

                if (mRequestListener != null) {
                    mRequestListener.onRegisterError(10002, 20005, null, null);
                }
            }
        } else {
            MultiSimUtils.sendSms(mContext, address, text, sentPendingIntent, slot);
        }
    }

}
