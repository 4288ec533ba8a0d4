/*
 * Handles the response of a user-info refresh and builds a LoginResult for RefreshUserRequest. It
 * posts that result, a token-expired signal or an error through the owner's handler. Credentials
 * come from the Q/T response cookies first, then from the body's q/t, and last from the token and
 * secret passed in.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.net.FormRequestProvider;
import com.qihoo360.accounts.request.wrapper.AsyncStringPostRequestWrapper;
import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.api.response.DataUserResponse;

import java.util.Map;

class RefreshUserTask extends AsyncStringPostRequestWrapper {

    final RefreshUserRequest mOwner;
    private final String mAccount;
    /**
     * Fallback credentials, used only when the response supplies neither a complete cookie pair
     * nor a complete body pair.
     */
    private final String mDefaultToken;
    private final String mDefaultSecret;

    RefreshUserTask(RefreshUserRequest owner, Context context,
            FormRequestProvider requestProvider, String token, String secret,
            String username) {
        super(context, requestProvider);
        mOwner = owner;
        mDefaultToken = token;
        mDefaultSecret = secret;
        mAccount = username;
    }

    @Override
    protected void onSuccessTask(String result) {
        DataUserResponse resBean = new DataUserResponse();
        if (null != resBean && resBean.parseJson(result) && resBean.errno == 0) {
            String token, secret;
            Map<String, String> cookies = getCookies();
            if (null != cookies && cookies.containsKey("Q")) {
                token = cookies.get("Q");
            } else {
                // A missing cookie becomes "" rather than null, so the emptiness checks below
                // treat the two cases the same.
                token = "";
            }
            if (null != cookies && cookies.containsKey("T")) {
                secret = cookies.get("T");
            } else {
                secret = "";
            }
            // Both values are replaced when either one is empty. For example, cookie Q="a" with no
            // T gives secret "", so token and secret both come from data.q/data.t. If either of
            // those is empty, both revert to the constructor values. When data is null, the cookie
            // values are kept as they are, even if empty.
            if ((TextUtils.isEmpty(token) || TextUtils.isEmpty(secret)) && null != resBean.data) {
                token = resBean.data.q;
                secret = resBean.data.t;
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(secret)) {
                    token = mDefaultToken;
                    secret = mDefaultSecret;
                }
            }

            // A missing qid is reported as error 10002/20002 with no message, and no LoginResult
            // is sent.
            if(null == resBean.data || TextUtils.isEmpty(resBean.data.qid)){
                mOwner.mHandler.obtainMessage(1, 10002, 20002, null).sendToTarget();
                return;
            }
            LoginResult loginResult = new LoginResult();
            loginResult.userName = resBean.data.username;
            loginResult.loginEmail = resBean.data.loginEmail;
            loginResult.account = mAccount;
            loginResult.qid = resBean.data.qid;
            loginResult.q = token;
            loginResult.t = secret;

            loginResult.nickname = resBean.data.nickname;
            loginResult.loginEmail = resBean.data.loginEmail;
            // Any nonzero headFlag counts as having an avatar.
            loginResult.hasAvatar = (resBean.data.headFlag != 0);
            loginResult.avatarUrl = resBean.data.headPic;
            loginResult.securePhoneZone = resBean.data.secMobile.zone;
            loginResult.securePhoneNumber = resBean.data.secMobile.number;
            loginResult.secureEmail = resBean.data.secEmail;
            loginResult.rawInfo = resBean.data.rawJson;

            mOwner.mHandler.obtainMessage(0, loginResult).sendToTarget();
        } else {
            // errno 1042 is sent as message 2 so the listener's onTokenExpired runs instead of
            // onError.
            if (null != resBean && resBean.errno == 1042 ) {
                // token expired
                String errmsg = null;
                if (null != resBean && !TextUtils.isEmpty(resBean.errmsg)) {
                    errmsg = resBean.errmsg;
                }
                mOwner.mHandler.obtainMessage(2, errmsg).sendToTarget();
            } else {
                int code = 0;
                if (null != resBean) {
                    code = resBean.errno;
                }
                String errmsg = null;
                if (null != resBean && !TextUtils.isEmpty(resBean.errmsg)) {
                    errmsg = resBean.errmsg;
                }
                // Server-side failures use arg1 10000 with the server errno. An empty errmsg is
                // passed as null.
                mOwner.mHandler.obtainMessage(1, 10000, code, errmsg)
                        .sendToTarget();
            }
        }
    }

    @Override
    public void onErrorTask(int code) {
        // Transport failures use arg1 10001 with the request's error code and no message.
        mOwner.mHandler.obtainMessage(1, 10001, code, null).sendToTarget();
    }

}
