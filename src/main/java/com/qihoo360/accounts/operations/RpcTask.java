/*
 * Completes an RPC started by RpcRequest. It parses the response into a GenericResponse,
 * optionally typed and keyed, with cookies and response headers attached. It then posts what 0
 * with the response on errno 0, or what 1 with arg1 10000 and the errno otherwise. Transport
 * errors become what 1 with arg1 10001 and the request-error message.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;

import com.qihoo360.accounts.constants.Constants;
import com.qihoo360.accounts.api.ResponseType;
import com.qihoo360.accounts.net.FormRequestProvider;
import com.qihoo360.accounts.request.wrapper.AsyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.response.GenericResponse;

import java.util.List;
import java.util.Map;

class RpcTask extends AsyncStringPostRequestWrapper {

    final RpcRequest mOwner;
    private final ResponseType mResultType;
    private final String mTag;

    RpcTask(RpcRequest owner, Context context, Map<String, String> cookies,
            FormRequestProvider requestProvider, List<String> allowedHeaders, ResponseType resultType,
            String dataKeyTag) {
        super(context, cookies, requestProvider, allowedHeaders);
        mOwner = owner;
        mResultType = resultType;
        mTag = dataKeyTag;
    }

    @Override
    protected void onSuccessTask(String result) {
        GenericResponse resBean = null;
        // A null result type falls back to GenericResponse's default constructor.
        if (null == mResultType) {
            resBean = new GenericResponse();
        } else {
            resBean = new GenericResponse(mResultType);
        }
        if (null != mTag) {
            resBean.setDataKey(mTag);
        }

        // Cookies and headers are attached before parsing so they reach the listener with either
        // outcome. The headers are those the superclass returns, which it received along with the
        // allowed-header list.
        Map<String, String> cookies = getCookies();
        Map<String, String> responseHeaders = getResponseHeaders();
        resBean.setCookies(cookies);
        resBean.setResponseHeaders(responseHeaders);

        if (null != resBean && resBean.parseJson(result) && resBean.errno == 0) {
            mOwner.mHandler.obtainMessage(0, resBean).sendToTarget();
        } else {
            int errno = 0;
            if (null != resBean) {
                errno = resBean.errno;
            }
            // On failure the response object, not a string, is sent as obj, so the handler can
            // read errmsg and other fields from it.
            mOwner.mHandler
                    .obtainMessage(1, 10000, errno, resBean)
                    .sendToTarget();
        }
    }

    @Override
    public void onErrorTask(int errorCode) {
        mOwner.mHandler.obtainMessage(1, 10001, errorCode,
                Constants.MSG_REQUEST_ERROR).sendToTarget();
    }

}
