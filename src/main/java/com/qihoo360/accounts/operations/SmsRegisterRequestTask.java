/*
 * Handles the reply to the request that asks the server to send a registration SMS code. An
 * unparsable reply reports type 10002, code 20001. Errno 0 reports onSmsCodeSent with the owner's
 * autoSubmit flag and then starts listening for the SMS. Any other errno reports type 10000 with
 * the server's errno and message. Transport failures report type 10001 with the reason.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;

import com.qihoo360.accounts.net.FormRequestProvider;
import com.qihoo360.accounts.request.wrapper.AsyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.response.ConsumeBoolResponse;

class SmsRegisterRequestTask extends AsyncStringPostRequestWrapper {

    final DownSmsRegister owner;

    SmsRegisterRequestTask(DownSmsRegister owner, Context context, FormRequestProvider request) {
        super(context, request);

        this.owner = owner;
    }


    @Override
    protected void onSuccessTask(String response) {

        ConsumeBoolResponse resp = new ConsumeBoolResponse();
        boolean consumed = resp.parseJson(response); 
        if (consumed == false) {
            // 响应解析错误
            if (owner.callback != null) {
                owner.callback.onRegisterError(
                        10002,
                        20001,
                        null);
            }
            // Returning here keeps the errno and message of an unparsed reply from being read.
            return;
        }

        // This task calls registerSmsReceiver only on this branch, after onSmsCodeSent, so a
        // failed request never starts SMS listening from here.
        if (resp.errno == 0) {
            // 请求成功
            if (owner.callback != null) {
                owner.callback.onSmsCodeSent(owner.autoSubmit);
            }
            
            // 开始监听短信
            owner.registerSmsReceiver();
        } else {
            // 请求过程发生错误，回调返回对应的错误信息
            if (owner.callback != null) {
                owner.callback.onRegisterError(
                        10000,
                        resp.errno,
                        resp.errmsg);
            }
        }
    }


    @Override
    public void onErrorTask(int reason) {
        if (owner.callback != null) {
            owner.callback.onRegisterError(
                    10001,
                    reason, null);
        }
    }
    
}
