/*
 * Turns the nickname request's reply into handler messages. A reply that parses with errno 0 posts
 * success. Anything else posts error 10000 with the server errno, and a transport failure posts
 * error 10001 with its code.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.api.response.BaseResponse;
import com.qihoo360.accounts.net.FormRequestProvider;
import com.qihoo360.accounts.request.wrapper.AsyncStringPostRequestWrapper;

class ModifyNicknameTask extends AsyncStringPostRequestWrapper {
    final ModifyNicknameManager outer;

    ModifyNicknameTask(ModifyNicknameManager outer, Context context, FormRequestProvider provider) {
        super(context, provider);
        this.outer = outer;
    }

    @Override
    protected void onSuccessTask(String response) {
        int errno = 0;
        String errmsg = null;
        BaseResponse data = new BaseResponse();
        // A reply that fails to parse also ends up here, with whatever errno parsing left in data.
        // An empty errmsg is sent as null.
        if (!data.parseJson(response) || data.errno != 0) {
            errno = data != null ? data.errno : 0;
            errmsg = data != null && !TextUtils.isEmpty(data.errmsg) ? data.errmsg : null;
            outer.handler.obtainMessage(1, 10000, errno, errmsg).sendToTarget();
        } else
            outer.handler.obtainMessage(0, data).sendToTarget();
    }

    @Override
    public void onErrorTask(int errorCode) {
        outer.handler.obtainMessage(1, 10001, errorCode, null).sendToTarget();
    }
}
