/*
 * Turns the response to a send-activation-email request into messages for the owner's handler.
 * errno 0 becomes what 0 with the response cookies; other results become what 1 with arg1 10000
 * for server errors or 10001 for transport errors.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.net.FormRequestProvider;
import com.qihoo360.accounts.request.wrapper.AsyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.response.BaseResponse;

import java.util.Map;

class SendActiveEmailTask extends AsyncStringPostRequestWrapper {

    final SendActiveEmailRequest mOwner;

    SendActiveEmailTask(SendActiveEmailRequest owner, Context context,
            FormRequestProvider requestProvider) {
        super(context, requestProvider);
        mOwner = owner;
    }

    @Override
    protected void onSuccessTask(String result) {
        BaseResponse resBean = new BaseResponse();
        if (null != resBean && resBean.parseJson(result) && resBean.errno == 0) {
            // The cookies go out as obj even though SendActiveEmailHandler's success case ignores
            // it.
            Map<String, String> cookie= getCookies();
            mOwner.mHandler.obtainMessage(0, cookie)
                    .sendToTarget();
        } else {
            int errno = 0;
            if (null != resBean) {
                errno = resBean.errno;
            }
            // An empty server message is sent as null, so the listener never gets "".
            String errmsg = null;
            if (null != resBean && !TextUtils.isEmpty(resBean.errmsg)) {
                errmsg = resBean.errmsg;
            }
            mOwner.mHandler.obtainMessage(1, 10000, errno,
                    errmsg).sendToTarget();
        }
    }

    @Override
    public void onErrorTask(int errorCode) {
        mOwner.mHandler
                .obtainMessage(1, 10001, errorCode, null)
                .sendToTarget();
    }

}
