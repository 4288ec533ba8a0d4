/*
 * Runs a named account API method with POST values and cookies, and returns the result to an
 * RpcListener through a handler on the given looper. execute first checks network connectivity and
 * the feature flag, posting a failure message at once if either check fails. Otherwise it builds
 * an ApiRequest and starts an RpcTask, which later posts success or failure back to mHandler.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.accounts.constants.Constants;
import com.qihoo360.accounts.api.ResponseType;
import com.qihoo360.accounts.api.operations.listeners.RpcListener;
import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.api.operations.request.ApiRequest;
import com.qihoo360.accounts.util.FeatureFlags;
import com.qihoo360.accounts.codec.NetworkUtils;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;

public class RpcRequest {

    private static final String TAG_QUC_RPC = "ACCOUNT.QucRpc";
    /**
     * These match the literal what codes 0 and 1 that RpcTask posts.
     */
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILURE = 1;

    /**
     * Read by the handler to deliver the result, so it must be set before any message is handled.
     * That holds because execute cannot run before the constructor finishes.
     */
    final RpcListener mListener;
    final RpcHandler mHandler;
    private final Context mContext;
    private final AccountConfig mAccountInfo;

    public RpcRequest(Context ctx, AccountConfig accountInfo, Looper looper, RpcListener listener) {
        mContext = ctx;
        mAccountInfo = accountInfo;
        // The handler is bound to the caller's looper, so listener callbacks run on that thread
        // whichever thread the task finishes on.
        mHandler = new RpcHandler(this, looper);
        mListener = listener;
    }

    /**
     * Shorthand that passes no allowed-header list and no data key.
     */
    public final void execute(String methodName, ArrayList<NameValuePair> postValues,
            Map<String, String> cookies, ResponseType resultType) {
        execute(methodName, postValues, cookies, null, resultType, null);
    }

    public final void execute(String methodName, ArrayList<NameValuePair> postValues,
            Map<String, String> cookies, ArrayList<String> allowedHeaders, ResponseType resultType,
            String dataKeyTag) {


        // When offline, the failure (10001/20100 with the network message) is posted and no
        // request object or task is created.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            mHandler.obtainMessage(MSG_FAILURE, 10001, 20100,
                    Constants.MSG_NETWORK_ERROR).sendToTarget();
            return;
        }

        // A disabled feature flag is reported as 10002/20012 with the certificate-error message.
        if (!FeatureFlags.isEnabled()) {
            mHandler.obtainMessage(MSG_FAILURE, 10002, 20012, Constants.MSG_CERT_ERROR)
                    .sendToTarget();
            return;
        }


        // The ApiRequest serves as the task's FormRequestProvider, carrying the method name, POST
        // values and cookies.
        ApiRequest request = new ApiRequest(mContext, mAccountInfo, methodName, postValues,cookies);
        // The call returns at once; the outcome arrives later as a message on mHandler.
        new RpcTask(this, mContext, cookies, request, allowedHeaders, resultType, dataKeyTag).execute();
    }

}
