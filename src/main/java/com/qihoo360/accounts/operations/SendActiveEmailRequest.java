/*
 * Checks a request to send an activation email and, if it passes, runs a SendActiveEmailTask that
 * wraps a SendEmailRequest. Early failures go to SendActiveEmailHandler as MSG_FAILURE messages
 * with only an error pair, so the listener learns of them asynchronously on the constructor's
 * looper.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo360.accounts.api.operations.listeners.EmailActiveListener;
import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.api.operations.request.SendEmailRequest;
import com.qihoo360.accounts.util.FeatureFlags;
import com.qihoo360.accounts.codec.NetworkUtils;

public class SendActiveEmailRequest {

    private static final String TAG_SEND_ACTIVE_EMAIL = "ACCOUNT.SendActiveEmail";
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILURE = 1;

    final EmailActiveListener mListener;
    final SendActiveEmailHandler mHandler;
    private final Context mContext;
    private final AccountConfig mAccountInfo;

    public SendActiveEmailRequest(Context ctx,AccountConfig accountInfo, Looper looper,
            EmailActiveListener listener) {
        mContext = ctx;
        mAccountInfo = accountInfo;
        mHandler = new SendActiveEmailHandler(this, looper);
        mListener = listener;
    }

    public final void sendActiveEmail(String email, String source) {
        // email must be non-null. Input made only of whitespace trims to empty and fails with
        // 10002/20015.
        email = email.trim();

        // Being offline is reported ahead of a blank email, since only the first failed check is
        // posted.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            mHandler.obtainMessage(MSG_FAILURE, 10001, 20100)
                    .sendToTarget();
            return;
        }

        if (TextUtils.isEmpty(email)) {
            mHandler.obtainMessage(MSG_FAILURE, 10002, 20015)
                    .sendToTarget();
            return;
        }

        // A disabled flag fails with 10002/20012 before any request object is built.
        if (!FeatureFlags.isEnabled()) {
            mHandler.obtainMessage(MSG_FAILURE, 10002, 20012).sendToTarget();
            return;
        }

        SendEmailRequest sendEmailRequest = new SendEmailRequest(mContext, mAccountInfo,
                email, "", source);
        // sendActiveEmail returns once the task is started, without waiting for it to finish.
        new SendActiveEmailTask(this, mContext, sendEmailRequest).execute();
    }

}
