/*
 * Checks a user-refresh call and, if it passes, starts a RefreshUserTask around a UserInfoRequest.
 * Early failures are posted to RefreshUserHandler as MSG_FAILURE with only an error pair and no
 * message object, so they reach the listener asynchronously on the given looper. A user id set
 * beforehand decides which UserInfoRequest constructor is used.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo360.accounts.api.operations.listeners.RefreshUserListener;
import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.api.request.UserInfoRequest;
import com.qihoo360.accounts.util.FeatureFlags;
import com.qihoo360.accounts.codec.NetworkUtils;

import java.util.Set;

public class RefreshUserRequest {

    private static final String TAG_REFRESH_USER = "ACCOUNT.RefreshUser";
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILURE = 1;
    private static final int MSG_TOKEN_EXPIRED = 2;

    final RefreshUserListener mListener;
    final RefreshUserHandler mHandler;
    private final Context mContext;
    private final AccountConfig mAccountInfo;

    /**
     * Stays null until setUserId is called, and keeps its value across later refresh calls on the
     * same instance.
     */
    private String mUserId = null;

    public RefreshUserRequest(Context ctx, AccountConfig config, Looper looper,
            RefreshUserListener listener) {
        mContext = ctx;
        mAccountInfo = config;
        mHandler = new RefreshUserHandler(this, looper);
        mListener = listener;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public final void refresh(String userName, String token, String secret, Set<String> fields,
            String photoLevel) {
        // userName must be non-null. Trimming comes first, so a name like "  " becomes empty and
        // fails the emptiness check below with 10002/20015.
        userName = userName.trim();

        // Connectivity is checked before the name here, so an offline call with a blank name
        // reports 10001/20100.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            mHandler.obtainMessage(MSG_FAILURE, 10001, 20100)
                    .sendToTarget();
            return;
        }

        if (TextUtils.isEmpty(userName)) {
            mHandler.obtainMessage(MSG_FAILURE, 10002, 20015)
                    .sendToTarget();
            return;
        }
        // 检查证书错误
        if (!FeatureFlags.isEnabled()) {
            // Unlike the other checks, this failure is posted only when a listener was supplied.
            if (null != mListener) {
                mHandler.obtainMessage(MSG_FAILURE, 10002, 20012)
                        .sendToTarget();
            }
            return;
        }

        UserInfoRequest baseInfoRequest = null;
        // TextUtils.isEmpty treats both null and "" as unset, so setUserId("") behaves the same as
        // never calling it.
        if (!TextUtils.isEmpty(mUserId)) {
            baseInfoRequest = new UserInfoRequest(mContext, mAccountInfo,
                    token, secret, fields, photoLevel,
                    mUserId);
        } else {
            baseInfoRequest = new UserInfoRequest(mContext, mAccountInfo,
                    token, secret, fields, photoLevel);
        }
        // The task receives the trimmed name, not the caller's original.
        new RefreshUserTask(this, mContext,baseInfoRequest, token, secret, userName).execute();
    }

}
