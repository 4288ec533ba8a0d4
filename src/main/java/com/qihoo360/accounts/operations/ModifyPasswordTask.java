/*
 * Turns the password request's reply into handler messages. A reply that parses with errno 0 posts
 * success with the request's cookie map as obj. A failed parse or a non-zero errno posts error
 * 10000 with the server errno and message, and a transport failure posts error 10001 with its
 * code.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.api.response.BaseResponse;
import com.qihoo360.accounts.net.FormRequestProvider;
import com.qihoo360.accounts.request.wrapper.AsyncStringPostRequestWrapper;

import java.util.Map;

class ModifyPasswordTask extends AsyncStringPostRequestWrapper {
    final ModifyPasswordManager outer;

    ModifyPasswordTask(ModifyPasswordManager outer, Context context, FormRequestProvider provider) {
        super(context, provider);
        this.outer = outer;
    }

    @Override
    protected void onSuccessTask(String response) {
        int errno = 0;
        String errmsg = null;
        BaseResponse data = new BaseResponse();
        // An empty server errmsg is sent as null, so ModifyPasswordHandler passes null to onError
        // and not an empty string.
        if (!data.parseJson(response) || data.errno != 0) {
            errno = data != null ? data.errno : 0;
            errmsg = data != null && !TextUtils.isEmpty(data.errmsg) ? data.errmsg : null;
            outer.handler.obtainMessage(1, 10000, errno, errmsg).sendToTarget();
        } else {
            // The cookies are taken now, when the task succeeds, and handed over so the handler
            // can pick out Q and T.
            Map<String, String> cookies = getCookies();
            outer.handler.obtainMessage(0, cookies).sendToTarget();
        }
    }

    @Override
    public void onErrorTask(int errorCode) {
        // arg1 10001 marks failures reported through onErrorTask, and 10000 marks errors read from
        // a reply, so the listener can tell the two apart.
        outer.handler.obtainMessage(1, 10001, errorCode, null).sendToTarget();
    }
}
