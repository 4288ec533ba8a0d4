/*
 * Runs LoginManager.doLogin on the thread it is started on and turns anything that call throws
 * into an error message on the manager's handler, so failures reach the listener the same way
 * server errors do. All login arguments are kept in final fields at construction.
 */
package com.qihoo360.accounts.operations;

import com.qihoo360.accounts.net.RequestException;

import javax.net.ssl.SSLException;

class LoginRunnable implements Runnable {
    final LoginManager outer;

    private final String username;
    private final String password;
    private final String token;
    private final String captcha;
    private final boolean isOversea;
    private final String loginType;

    LoginRunnable(LoginManager outer, String username, String password, String token, String captcha, boolean isOversea, String loginType) {
        super();
        this.outer = outer;
        this.username = username;
        this.password = password;
        this.token = token;
        this.captcha = captcha;
        this.isOversea = isOversea;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        // Catches Throwable and not only the declared exceptions, so runtime errors from parsing
        // or building the result also become an error callback instead of escaping the thread.
        try {
            outer.doLogin(username, password, token, captcha, isOversea, loginType);
        } catch (Throwable e) {
            if (e instanceof RequestException) {
                RequestException re = (RequestException) e;
                int errorCode = re.getCode();
                Throwable t = re.getCause();
                // An SSL failure as the cause gets the fixed code 20017. Other request failures
                // carry the exception's own code. Example: code 5 wrapping an IOException posts
                // arg2 5 with the cause's message.
                if (t instanceof SSLException) {
                    // The literal 1 is LoginManager's MSG_ERROR, which LoginHandler treats as an
                    // error.
                    outer.handler.obtainMessage(1,
                            10001,
                            20017,
                            t.getMessage()).sendToTarget();
                } else {
                    outer.handler.obtainMessage(1,
                            10001,
                            errorCode,
                            t != null ? t.getMessage() : null).sendToTarget();
                }
            } else {
                // Any other throwable is reported with code 20106 and its own message.
                outer.handler.obtainMessage(1,
                        10001,
                        20106,
                        e.getMessage()).sendToTarget();
            }
        }
    }

}
