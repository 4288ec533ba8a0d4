/*
 * Checks login input on the caller's thread, does the request on a new thread, and reports every
 * outcome by posting a message to its LoginHandler, which calls the listener on the looper given
 * at construction. login checks connectivity, the required fields and how captcha and token pair
 * up, then starts a LoginRunnable that calls doLogin. doLogin posts the request, parses the reply
 * into a UserResponse and maps its errno to one of five message kinds. The message constants at
 * the end must match the case labels that LoginHandler writes as literal numbers.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.callback.LoginListener;
import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.api.auth.request.CaptchaData;
import com.qihoo360.accounts.api.request.LoginRequest;
import com.qihoo360.accounts.api.response.UserResponse;
import com.qihoo360.accounts.net.RequestException;
import com.qihoo360.accounts.request.wrapper.SyncStringPostRequestWrapper;
import com.qihoo360.accounts.util.FeatureFlags;
import com.qihoo360.accounts.codec.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class LoginManager {
    private static final String LOG_TAG = "ACCOUNT.Login";

    private final Context context;
    private final AccountConfig clientConfig;
    /**
     * Package-visible so LoginHandler and LoginRunnable, which hold this manager, can reach the
     * handler and the listener.
     */
    final LoginHandler handler;
    final LoginListener listener;
    /**
     * Holds the cookies of the latest reply that carried user data; written on the worker thread.
     */
    private Map<String, String> cookies;

    public LoginManager(Context context, AccountConfig accountConfig, Looper looper, LoginListener listener) {
        this.context = context;
        this.clientConfig = accountConfig;
        this.handler = new LoginHandler(this, looper);
        this.listener = listener;

        // A null listener throws here, so every instance the handler and runnable use has a
        // non-null listener.
        if (this.listener == null) {
            throw new NullPointerException("listener is Null!");
        }
    }

    /**
     * 使用用户名密码登录
     */
    public final void login(String username, String password, String token, String captcha) {
        // Defaults to a login that is not overseas, with login type "s".
        login(username, password, token, captcha, false, "s");
    }

    /**
     * 使用用户名密码登录
     *
     * @param loginType 登录类型
     */
    public final void login(String username, String password, String token, String captcha, boolean isOversea, String loginType) {

        // 去除前后空格
        username = username.trim();

        // username must be non-null, because it is trimmed before this check. Being offline is
        // reported before any field is checked, and each branch below either posts one message or
        // starts one thread.
        if (!NetworkUtils.isNetworkConnected(context)) {
            handler.obtainMessage(MSG_ERROR,
                    10001,
                    20100).sendToTarget();
        } else if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(loginType)) {
            // A captcha without a token is rejected with 20016 before any request is sent.
            // Example: token "" with captcha "ab12" posts error 20016. A token without a captcha
            // passes, and doLogin then sends no captcha data.
            if (token == null || "".equals(token)) {
                if (captcha != null && !captcha.equals("")) {
                    handler.obtainMessage(MSG_ERROR,
                            20016,
                            0).sendToTarget();
                    return;
                }
            }

            if (FeatureFlags.isEnabled()) {
                // Each call starts its own thread, so doLogin never runs on the caller's thread
                // and its results come back only through handler messages.
                new Thread(new LoginRunnable(this, username, password, token, captcha, isOversea, loginType)).start();
            } else {
                if (listener != null) {
                    handler.obtainMessage(MSG_ERROR,
                            10002,
                            20012).sendToTarget();
                }
            }

        } else {
            handler.obtainMessage(MSG_ERROR,
                    10002,
                    20015).sendToTarget();
        }

    }

    /**
     * 登录
     */
    final void doLogin(String username, String password, String token, String captcha, boolean isOversea, String loginType)
            throws RequestException, UnsupportedEncodingException {

        // Captcha data is attached only when both token and captcha are non-empty.
        CaptchaData vcode = null;
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(captcha)) {
            vcode = new CaptchaData(token, captcha);
        }
        final LoginRequest request = new LoginRequest(context, clientConfig,
                vcode, username, password, isOversea, loginType);
        // Exceptions thrown while building or sending the request leave doLogin and reach
        // LoginRunnable.run, which posts them as error messages.
        SyncStringPostRequestWrapper postRequest = new SyncStringPostRequestWrapper(context, request);
        //http请求
        String response = postRequest.decodeResponse();

        // An empty reply and a reply that fails to parse both post 10002/20001, the same codes as
        // a reply with no user data.
        if (!TextUtils.isEmpty(response)) {
            UserResponse data = new UserResponse();

            // errno is tested in a fixed order: captcha (5010), further verification (5011), email
            // prompt (20000 or 20005), any other non-zero errno, then the success checks. Example:
            // errno 5010 posts only the captcha message, even if user data is present.
            if (data.parseJson(response)) {
                // 1. 需要验证码
                // -----------------------------------
                if (data.errno == 5010) {
                    handler.obtainMessage(MSG_NEED_CAPTCHA).sendToTarget();

                    // 2. 需要进一步验证
                    // -----------------------------------
                } else if (data.errno == 5011) {
                    handler.obtainMessage(MSG_NEED_VERIFY).sendToTarget();

                    // 3. 需要邮箱验证
                    // -----------------------------------
                } else if (data.errno == 20000
                        || data.errno == 20005) {
                    // errDetail is sent as obj. LoginHandler casts it to JSONObject and reads
                    // loginEmail and mailHostUrl from it.
                    handler.obtainMessage(MSG_EMAIL_PROMPT, data.errDetail).sendToTarget();

                    // 4. 服务端返回错误
                    // -----------------------------------
                } else if (data.errno != 0) {
                    // The whole UserResponse is sent so LoginHandler can pass on its errmsg and
                    // errDetail, with the server errno as arg2.
                    handler.obtainMessage(
                            MSG_ERROR,
                            10000,
                            data.errno, data).sendToTarget();

                    // 5. 没有用户数据
                    // -----------------------------------
                } else if (data.user == null) {
                    handler.obtainMessage(
                            MSG_ERROR,
                            10002,
                            20001, null).sendToTarget();
                    // 6. 判断是否有Q和T，登录成功
                    // -----------------------------------
                } else {
                    // Response cookies are kept in a field, so a later login overwrites them.
                    cookies = postRequest.getCookies();
                    // A success reply with no cookies fails with 20002, even when the user record
                    // itself holds q and t.
                    if (cookies == null) {
                        handler.obtainMessage(
                                MSG_ERROR,
                                10002,
                                20002, null).sendToTarget();
                    } else {
                        // 6.1 检测响应头中的Q和T
                        // ---------------------------------------
                        String quc = cookies != null
                                && cookies.containsKey("Q") ? cookies
                                .get("Q") : "";
                        String qst = cookies != null
                                && cookies.containsKey("T") ? cookies
                                .get("T") : "";

                        // Success needs both Q and T, either from the cookies or from the user
                        // record; the cookies are checked first.
                        if (!TextUtils.isEmpty(quc) && !TextUtils.isEmpty(qst)) {
                            // Cookie values replace whatever q and t the parsed record held, so
                            // dispatchResult copies the cookie values.
                            data.user.q = quc;
                            data.user.t = qst;
                            dispatchResult(username, data);
                        } else {
                            // 6.2 再检测一遍data中的tokens
                            String userQuc = data.user.q;
                            String userQst = data.user.t;
                            // Example: the cookies hold only Q, and the user record has both q and
                            // t. The code falls through to here and succeeds with the record's
                            // values.
                            if (TextUtils.isEmpty(userQuc) || TextUtils.isEmpty(userQst)) {
                                handler.obtainMessage(
                                        MSG_ERROR,
                                        10002,
                                        20002, null).sendToTarget();
                            } else {
                                dispatchResult(username, data);
                            }
                        }
                    }
                }
            } else {
                handler.obtainMessage(
                        MSG_ERROR,
                        10002,
                        20001, null).sendToTarget();
            }

        } else {
            handler.obtainMessage(
                    MSG_ERROR,
                    10002,
                    20001, null).sendToTarget();
        }

    }

    /**
     * 分发登录结果
     */
    private final void dispatchResult(String username, UserResponse data) {
        // Copies the user fields into a LoginResult, with the trimmed username as entered for
        // account, and posts it from the worker thread for the listener.
        LoginResult result = new LoginResult();
        result.account = username;

        result.qid = data.user.qid;
        result.nickname = data.user.nickname;
        result.q = data.user.q;
        result.t = data.user.t;

        result.userName = data.user.username;
        result.hasAvatar = data.user.headFlag != 0;
        result.avatarUrl = data.user.headPic;

        result.secureEmail = data.user.secEmail;
        // data.user.secMobile must be non-null here, because its fields are read directly.
        result.securePhoneNumber = data.user.secMobile.number;
        result.securePhoneZone = data.user.secMobile.zone;

        result.loginEmail = data.user.loginEmail;

        handler.obtainMessage(MSG_RESULT, result)
                .sendToTarget();

    }


    /**
     * The what codes LoginHandler switches on: 0 result, 1 error, 11 captcha, 12 verify, 13 email
     * prompt.
     */
    private static final int MSG_RESULT = 0;
    private static final int MSG_ERROR = 1;
    private static final int MSG_NEED_CAPTCHA = 11;
    private static final int MSG_NEED_VERIFY = 12;

    private static final int MSG_EMAIL_PROMPT = 13;


}
