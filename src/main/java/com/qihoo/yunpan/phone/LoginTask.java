/*
 * Runs a login for one User off the main thread and hands the outcome to a LoginResultListener.
 * doInBackground casts its arguments to a User array and calls login, and onPostExecute casts the
 * returned object to LoginResult and passes it to deliverResult. When the login fails, fillError
 * fills in an error code and message. If retries are enabled and the error text contains "2014",
 * the task loads config, activates and logs in again.
 */
package com.qihoo.yunpan.phone;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.yunpan.core.api2.UserApi;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.BaseAsyncTask;
import com.qihoo.yunpannew.R;

/**
 * 执行登录
 */
final class LoginTask extends BaseAsyncTask {
    final boolean retryOnFailure;
    final Context context;
    final LoginResultListener listener;

    LoginTask(boolean retryOnFailure, Context context, LoginResultListener listener) {
        this.retryOnFailure = retryOnFailure;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return login((User[]) args);
    }

    @Override
    protected void onPostExecute(Object data) {
        deliverResult((LoginResult) data);
    }

    protected LoginResult login(User... params) {
        LoginResult result = new LoginResult();
        // Only the first User is used, and an empty array throws ArrayIndexOutOfBoundsException.
        result.user = params[0];
        try {
            UserApi.loginWithRetry(result.user);
        } catch (Exception e) {
            e.printStackTrace();

            fillError(result, e);

            // retry if needed
            if (retryOnFailure) {
                String m = e.toString();
                // The match is on the exception's string form, so any exception whose text
                // contains those digits starts the retry, not only an ApiException.
                if (m != null && m.indexOf("2014") != -1) {
                    try {
                        UserApi.loadConfig(result.user);
                        UserApi.activate(result.user);
                        UserApi.loginWithRetry(result.user);
                        // A successful second attempt resets the code to 0 and clears the message,
                        // overwriting what fillError stored.
                        result.code = 0;
                        result.message = null;
                    } catch (Exception e2) {
                        e2.printStackTrace();

                        fillError(result, e);
                    }
                }
            }
        }
        return result;
    }

    private void fillError(LoginResult result, Exception e) {
        if (e instanceof ApiException) {
            ApiException ae = (ApiException) e;
            if (ae.response != null) {
                result.code = ae.response.errorCode;
                result.message = ae.response.errorMessage;
            } else {
                // An ApiException without a response gets code 2009, and its message falls through
                // to the fallback below.
                result.code = 2009;
            }
        }
        // Non-ApiException errors leave the code unchanged and always end up with the
        // network_disabled string, as does a response with an empty message.
        if (TextUtils.isEmpty(result.message)) {
            result.message = context.getString(R.string.network_disabled);
        }
    }

    protected void deliverResult(LoginResult result) {
        listener.onLoginResult(result);
    }
}
