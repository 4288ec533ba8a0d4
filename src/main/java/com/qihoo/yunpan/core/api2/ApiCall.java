/*
 * Sends an account-service RPC and blocks the calling thread until the reply arrives. Alternating
 * key/value arguments become name-value pairs, and the user's secret and ticket go out as the Q
 * and T cookies. A BlockingResponseListener shares a lock and two one-element arrays with this
 * method. The listener stores either the JSON result or an IOException, sets its done flag and
 * notifies. The caller then rethrows the error or returns the result.
 */
package com.qihoo.yunpan.core.api2;

import android.os.Looper;

import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.operations.RpcRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * API帐号请求调用
 */
public class ApiCall {

    public static JSONObject postApiRequest(User user, String apiMethod, Object... params)
            throws IOException{
        // One-element arrays are shared with the listener so it can hand the reply or the error
        // back to this method.
        final JSONObject[] jsonObjs = new JSONObject[1];
        final IOException[] ioExceptions = new IOException[1];

        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // params are given as alternating keys and values
        for (int i = 0; i < params.length; i += 2) {
            // An odd number of params makes params[i + 1] throw ArrayIndexOutOfBoundsException;
            // each key and value is turned into text with toString.
            String key = params[i].toString();
            String value = params[(i + 1)].toString();
            pairs.add(new BasicNameValuePair(key, value));
        }

        final Object lock = new Object();
        BlockingResponseListener listener = new BlockingResponseListener(jsonObjs, lock, ioExceptions);
        AccountConfig accountConfig = new AccountConfig(
                "YOUR_APP_ID", RegAndLoginActivity.CLIENT_SIGN_KEY,
                RegAndLoginActivity.CLIENT_CRYPT_KEY);
        RpcRequest request = new RpcRequest(GlobalManager.getApplication(),
                accountConfig, Looper.getMainLooper(), listener);
        HashMap<String, String> cookies = new HashMap<String, String>();
        cookies.put("Q", user.userCenterUser.secret);
        cookies.put("T", user.userCenterUser.ticket);
        request.execute(apiMethod, pairs, cookies, null);
        // block until the listener reports a result or an error
        synchronized (lock) {
            try {
                // The listener sets done under the lock, so a reply that came before this wait
                // starts is not waited for.
                while (!listener.done)
                    lock.wait();
            } catch (InterruptedException e) {
                // An interrupt while waiting is reported as an IOException that carries the
                // InterruptedException as its cause.
                throw new IOException(e);
            }
        }
        // The error is checked first; when onError ran, jsonObjs[0] is still null and is never
        // returned.
        if (ioExceptions[0] != null)
            throw ioExceptions[0];
        return jsonObjs[0];
    }
}
