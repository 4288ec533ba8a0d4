/*
 * Sends the email verification request and turns its reply into messages for the owner's handler.
 * A parsed reply with errno 0 sends code 2 with the data string. Errno 5010 sends code 11, and
 * errno 5011 sends code 12 with type 10000. Any other reply sends code 1 with type 10000.
 * Transport failures send code 1 with type 10001 and the reason as the error code.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.net.FormRequestProvider;
import com.qihoo360.accounts.request.wrapper.AsyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.response.ConsumeStringResponse;

/**
 * 邮箱注册验证异步请求任务
 */
class EmailVerifyTask extends AsyncStringPostRequestWrapper {

    final EmailRegister owner;
    
    private final String email;

    EmailVerifyTask(EmailRegister owner, Context context, FormRequestProvider request, String email) {
        super(context, request);

        this.owner = owner;
        this.email = email;
    }

    @Override
    protected void onSuccessTask(String response) {

        ConsumeStringResponse re = new ConsumeStringResponse();
        if (re.parseJson(response) && re.errno == 0) {
            String account = re.data;

            owner.handler.obtainMessage(2, account).sendToTarget();
            
        } else {
            if (email != null && re.errno == 5010) {
                owner.handler.obtainMessage(11).sendToTarget();
            } else if (email != null && re.errno == 5011) {
                owner.handler.obtainMessage(12, 10000, re.errno, re.errmsg)
                        .sendToTarget();
            } else {
                // With a null email, the 5010 and 5011 branches are skipped, the error code
                // becomes 0 and the message becomes empty. For example, errno 5010 with a null
                // email sends code 1 with error code 0.
                int errorCode = email != null ? re.errno : 0;
                String errorMsg = email != null && !TextUtils.isEmpty(re.errmsg) ? re.errmsg : "";
                owner.handler.obtainMessage(1,
                        10000, errorCode, errorMsg).sendToTarget();
            }
        }
    }

    @Override
    public void onErrorTask(int reason) {
        owner.handler.obtainMessage(1, 10001,
                reason, null).sendToTarget();
    }
}
