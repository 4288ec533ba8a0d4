/*
 * Checks a head-shot upload call and, if every check passes, starts an asynchronous HeadShotTask
 * that carries an ApiRequest for the modify-head-shot method. Failures found up front are neither
 * thrown nor returned. They are posted as MSG_FAILURE messages to UploadHandler, so the listener
 * hears of them later, on the looper given to the constructor. The token and secret are used
 * twice: once as a cookie map inside the ApiRequest, and again handed directly to the task.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.accounts.constants.Constants;
import com.qihoo360.accounts.api.operations.listeners.HeadShotListener;
import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.api.operations.request.ApiRequest;
import com.qihoo360.accounts.util.FeatureFlags;
import com.qihoo360.accounts.codec.NetworkUtils;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HeadShotUploader {

    public static final String METHOD_MODIFY_HEAD_SHOT = "UserIntf.modifyUserHeadShot";

    private static final String TAG_UPLOAD_HEAD_SHOT = "ACCOUNT.UploadHeadSheat";
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILURE = 1;

    final HeadShotListener mListener;
    final UploadHandler mHandler;

    private final String mType = "head_shot";

    private final Context mContext;
    private final AccountConfig mAccountInfo;

    public HeadShotUploader(Context ctx, AccountConfig accountInfo, Looper looper,
            HeadShotListener listener) {
        mContext = ctx;
        mAccountInfo = accountInfo;
        // The handler is bound to the caller's looper, which decides the thread that receives the
        // posted messages.
        mHandler = new UploadHandler(this, looper);
        mListener = listener;
    }

    public final void upload(String token, String secret, String headType, DataInputStream dis,
            String photoName) {
        // All five arguments are required. Any null produces the 10002/20015 pair with the
        // invalid-parameter message, before connectivity is checked.
        if (token == null || secret == null || headType == null || dis == null
                || photoName == null) {
            mHandler.obtainMessage(MSG_FAILURE, 10002, 20015,
                    Constants.MSG_INVALID_PARAM).sendToTarget();
            return;
        }

        // Checks run in a fixed order: parameters, then connectivity, then the feature flag. Only
        // the first check that fails is reported.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            mHandler.obtainMessage(MSG_FAILURE, 10001, 20100,
                    Constants.MSG_NETWORK_ERROR).sendToTarget();
            return;
        }
        // 检查证书错误
        if (!FeatureFlags.isEnabled()) {
            mHandler.obtainMessage(MSG_FAILURE, 10002, 20012,
                    Constants.MSG_CERT_ERROR).sendToTarget();
            return;
        }
        // The Q and T cookie keys carry the token and the secret for the request.
        Map<String, String> cookie = new HashMap<String, String>();
        cookie.put(Constants.KEY_Q, token);
        cookie.put(Constants.KEY_T, secret);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("head_type", headType));
        ApiRequest request = new ApiRequest(mContext, mAccountInfo, METHOD_MODIFY_HEAD_SHOT,
                params, cookie);
        // Only the task receives the stream and the photo name, because the ApiRequest gets just
        // head_type and the cookies. upload returns without waiting for the task.
        new HeadShotTask(this, mContext, cookie, dis, photoName, request).execute();
    }
}
