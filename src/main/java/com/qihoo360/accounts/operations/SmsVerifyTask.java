/*
 * Handles the server reply to DownSmsRegister's code submission and calls its listener directly
 * instead of going through a handler. A parsed reply with errno 0 and data becomes a LoginResult.
 * It still needs non-empty Q and T cookies and a non-empty qid before onRegisterSuccess is called.
 * errno 5010 or 5011 means the account exists, and any other failure goes to onRegisterError.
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
 * 验证码注册异步请求任务
 */
class SmsVerifyTask extends AsyncStringPostRequestWrapper {

    final DownSmsRegister owner;
    
    public SmsVerifyTask(DownSmsRegister owner, Context context, FormRequestProvider request) {
        super(context, request);

        this.owner = owner;
    }


    @Override
    protected void onSuccessTask(String response) {

        DataUserResponse resp = new DataUserResponse();
        // Both a failed parse and a non-zero errno fall through to the error branch.
        if (resp.parseJson(response) && resp.errno == 0) {
            if (resp.data == null) {
                // 返回数据为空
                if (owner.callback != null) {
                    owner.callback.onRegisterError(
                            10002, 
                            20002, 
                            null);
                }
            } else {
                LoginResult result = new LoginResult();
                // The account is the trimmed phone stored by sendRegisterCode, not a value from
                // the response.
                result.account = owner.mToken;
                result.qid = resp.data.qid;
                result.userName = resp.data.username;
                result.nickname = resp.data.nickname;
                result.securePhoneNumber = resp.data.secMobile.number;
                result.securePhoneZone = resp.data.secMobile.zone;
                result.avatarUrl = resp.data.headPic;
                // Any non-zero headFlag counts as having an avatar.
                result.hasAvatar = (resp.data.headFlag != 0);
                result.loginEmail = resp.data.loginEmail;
                // 这个用户是否为创建用户
                result.isNewUser = (resp.data.isNewUser);
                
                String q = "";
                String t = "";
                Map<String, String> cookies = getCookies();
                if (cookies != null && cookies.containsKey("Q")) {
                    q = cookies.get("Q");
                }
                if (cookies != null && cookies.containsKey("T")) {
                    t = cookies.get("T");
                }
                // Checked only after the result is built. If Q, T or qid is empty, the result is
                // dropped and (10002, 20002) is reported instead.
                if (!TextUtils.isEmpty(q) && !TextUtils.isEmpty(t) &&
                        !TextUtils.isEmpty(result.qid)) {
                    result.q = q;
                    result.t = t;
                } else {
                    // Q和T是登录凭证必要条件
                    owner.callback.onRegisterError(
                            10002, 
                            20002, 
                            null);
                    // Returning here keeps onRegisterSuccess from running with a result that lacks
                    // login credentials.
                    return;
                }
                
                if (owner.callback != null) {
                    owner.callback.onRegisterSuccess(result);
                }
            }
        } else {
            if (resp != null &&
                (resp.errno == 5010 || resp.errno == 5011)) {
                if (owner.callback != null) {
                    owner.callback.onAccountExists();
                }
            } else {
                // Server failures use 10000 with the server's errno. For example, errno 1020 with
                // no errmsg reports (10000, 1020, "").
                int errorCode = resp != null ? resp.errno : 0;
                String errorMsg = resp != null && !TextUtils.isEmpty(resp.errmsg)
                                  ? resp.errmsg : "";
                if (owner.callback != null) {
                    owner.callback.onRegisterError(
                            10000, 
                            errorCode,
                            errorMsg);
                }
            }
        }
    }


    @Override
    public void onErrorTask(int reason) {
        // Request failures use 10001 with the wrapper's reason.
        if (owner.callback != null) {
            owner.callback.onRegisterError(
                    10001,
                    reason, null);
        }
    }
    
}
