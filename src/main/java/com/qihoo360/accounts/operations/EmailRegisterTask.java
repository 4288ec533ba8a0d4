/*
 * Parses an email-registration response and turns it into a handler message for EmailRegister.
 * Success needs errno 0, non-empty Q and T cookies, and a non-empty qid; a LoginResult is then
 * sent as message 0. Every other outcome becomes message 1, 11 or 12, with error codes in the int
 * arguments.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.net.FormRequestProvider;
import com.qihoo360.accounts.request.wrapper.AsyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.api.response.DataUserResponse;

import java.util.Map;

/**
 * 使用邮箱和密码注册异步请求任务
 * 
 */
class EmailRegisterTask extends AsyncStringPostRequestWrapper {

    final EmailRegister owner;
    
    private final String email;

    EmailRegisterTask(EmailRegister owner, Context context, FormRequestProvider request,
            String email) {
        super(context, request);

        this.owner = owner;
        this.email = email;
    }

    @Override
    protected void onSuccessTask(String response) {

        DataUserResponse re = new DataUserResponse();
        // Both a failed parse and a non-zero errno fall through to the error branch.
        if (re.parseJson(response) && re.errno == 0) {
            String q = "";
            String t = "";
            Map<String, String> cookies = getCookies();
            if (cookies != null && cookies.containsKey("Q")) {
                q = cookies.get("Q");
            }
            if (cookies != null && cookies.containsKey("T")) {
                t = cookies.get("T");
            }

            // Both cookies are required. Missing either gives the same (10002, 20002) error as a
            // missing qid.
            if (!TextUtils.isEmpty(q) && !TextUtils.isEmpty(t)) {
                if (re.data != null && !TextUtils.isEmpty(re.data.qid)) {
                    // 注册成功
                    String uid = re.data.qid;
                    
                    final LoginResult result =
                        new LoginResult();
                    
                    result.account = email;
                    result.userName = re.data.username;
                    result.nickname = re.data.nickname;
                    result.qid = uid;
                    result.q = q;
                    result.t = t;
                    result.avatarUrl = re.data.headPic;
                    // Any non-zero headFlag counts as having an avatar.
                    result.hasAvatar = (re.data.headFlag != 0);
                    result.loginEmail = re.data.loginEmail;
                    result.isNewUser = re.data.isNewUser;

                    owner.handler.obtainMessage(0, result).sendToTarget();
                } else {
                    // uid为空，返回系统错误
                    owner.handler.obtainMessage(1, 10002, 20002, null).sendToTarget();
                }
            } else {
                // 服务器返回q或者t为空
                owner.handler.obtainMessage(1, 10002, 20002, null).sendToTarget();
            }
        } else {
            // errno 5010 sends message 11 with no arguments, and 5011 sends message 12 carrying
            // the server message. These match MSG_NEED_VERIFY and MSG_ERROR_DETAIL in
            // EmailRegister.
            if (email != null
                    && re.errno == 5010) {
                owner.handler.obtainMessage(11).sendToTarget();
            } else if (email != null
                    && re.errno == 5011) {
                owner.handler.obtainMessage(12,
                        10000, re.errno, re.errmsg).sendToTarget();
            } else {
                // A null email forces the code to 0 and the message to empty. Otherwise errno 1020
                // with no errmsg reports (10000, 1020, "").
                int errorCode = email != null ? re.errno : 0;
                String errorMsg = email != null && !TextUtils.isEmpty(re.errmsg)
                        ? re.errmsg : "";
                owner.handler.obtainMessage(1,
                        10000, errorCode, errorMsg).sendToTarget();
            }
        }
    }

    @Override
    public void onErrorTask(int reason) {
        // Request failures use 10001 with the wrapper's reason, unlike the 10000 used for
        // server-reported errors.
        owner.handler.obtainMessage(1,
                10001, reason, null).sendToTarget();
    }

}
