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

    /**
     * Blocks the calling thread until the account RPC answers, so it must not run on the main
     * looper that delivers the reply.
     */
    public static JSONObject postApiRequest(User user, String apiMethod, Object... params)
            throws IOException{
        final JSONObject[] jsonObjs = new JSONObject[1];
        final IOException[] ioExceptions = new IOException[1];

        ArrayList<NameValuePair> localList = new ArrayList<NameValuePair>();
        // params are given as alternating keys and values
        for (int i = 0; i < params.length; i += 2) {
            String str1 = params[i].toString();
            String str2 = params[(i + 1)].toString();
            localList.add(new BasicNameValuePair(str1, str2));
        }

        final Object lock = new Object();
        AccountConfig localAccountConfig = new AccountConfig(
                "YOUR_APP_ID", RegAndLoginActivity.CLIENT_SIGN_KEY,
                RegAndLoginActivity.CLIENT_CRYPT_KEY);
        RpcRequest localRpcRequest = new RpcRequest(GlobalManager.getApplication(),
                localAccountConfig, Looper.getMainLooper(),
                new BlockingResponseListener(jsonObjs, lock, ioExceptions));
        HashMap<String, String> localHashMap = new HashMap<String, String>();
        // The Q and T cookies come from the user's login data; a user without userCenterUser fails
        // here.
        localHashMap.put("Q", user.userCenterUser.secret);
        localHashMap.put("T", user.userCenterUser.ticket);
        localRpcRequest.execute(apiMethod, localList, localHashMap, null);
        // block until the listener reports a result or an error
        synchronized (lock) {
            try {
                // There is no loop and no done flag, so a reply that notifies before this wait
                // starts is lost and the call hangs.
                lock.wait();
            } catch (InterruptedException e) {
                // An interrupt is surfaced as an IOException, so callers need to handle only one
                // failure type.
                throw new IOException(e);
            }
        }
        if (ioExceptions[0] != null)
            throw ioExceptions[0];
        // This can be null if the listener woke the thread without setting a result.
        return jsonObjs[0];
    }
}
