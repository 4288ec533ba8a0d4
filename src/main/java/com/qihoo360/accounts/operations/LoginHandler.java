/*
 * Runs on the looper it is given and turns each message that LoginManager and LoginRunnable post
 * into one call on the manager's listener, so the listener is called on that looper's thread and
 * not on the worker thread. The message's what picks the callback, arg1 and arg2 carry the two
 * error codes, and obj carries a payload whose type depends on what.
 */
package com.qihoo360.accounts.operations;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.api.response.BaseResponse;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
class LoginHandler extends Handler {
    final LoginManager outer;

    LoginHandler(LoginManager outer, Looper looper) {
        super(looper);
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                //登录成功。
                outer.listener.onLoginResult((LoginResult) msg.obj);
                break;
            case 1:
                // Server errors arrive with the parsed BaseResponse, so its errmsg and errDetail
                // reach the listener. Other errors carry a String message or null, and casting
                // null to String gives null.
                if (msg.obj instanceof BaseResponse) {
                    BaseResponse data = (BaseResponse) msg.obj;
                    outer.listener.onError(msg.arg1, msg.arg2,
                            data.errmsg, data.errDetail);
                } else {
                    String errormsg = (String) msg.obj;
                    outer.listener.onError(msg.arg1, msg.arg2, errormsg, null);
                }
                break;
            case 12:
                outer.listener.onNeedVerify();
                break;
            case 11:
                outer.listener.onNeedCaptcha();
                break;

            case 13:
                // 需要邮箱验证，回调登录邮箱及邮箱地址
                JSONObject emailJson = (JSONObject) msg.obj;
                // Expects obj to be the errDetail JSONObject that doLogin posts for errno 20000 or
                // 20005; optString gives an empty string for a missing key.
                String email = emailJson.optString("loginEmail");
                String mailHostUrl = emailJson.optString("mailHostUrl");
                outer.listener.onEmailPrompt(email, mailHostUrl);

                break;

        }
        // A what value with no case gets no callback, but the base handleMessage is still called
        // for every message.
        super.handleMessage(msg);
    }
}
