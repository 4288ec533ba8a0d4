/*
 * Checks a password change on the caller's thread and, if it passes, sends it through a
 * ModifyPasswordTask whose outcome reaches the listener through ModifyPasswordHandler. The checks
 * run in a fixed order: connectivity (20100), then a missing passport, password or new password
 * (20015), then FeatureFlags (20012). The first check that fails posts its error, and nothing
 * further runs.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.listener.ModifyPasswordListener;
import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.api.request.ModifyPasswordRequest;
import com.qihoo360.accounts.util.FeatureFlags;
import com.qihoo360.accounts.codec.NetworkUtils;

public class ModifyPasswordManager {
    private static final String LOG_TAG = "ACCOUNT.ModifyPwd";

    final ModifyPasswordListener listener;
    final ModifyPasswordHandler handler;
    private final Context context;
    private final AccountConfig clientConfig;

    public ModifyPasswordManager(Context context, AccountConfig clientConfig, Looper looper, ModifyPasswordListener listener) {
        this.context = context;
        this.clientConfig = clientConfig;
        this.handler = new ModifyPasswordHandler(this, looper);
        this.listener = listener;
    }

    /**
     * 修改密码请求入口
     */
    public final void modifyPassword(String quc, String qst, String passport, String password, String newPassword) {
        // passport must be non-null and is trimmed before the empty check, but both passwords are
        // checked untrimmed, so a password made of spaces passes. quc and qst go to the request
        // unchecked.
        passport = passport.trim();
        if (!NetworkUtils.isNetworkConnected(context))
            handler.obtainMessage(MSG_ERROR, 10001, 20100).sendToTarget();
        else if (TextUtils.isEmpty(passport) || TextUtils.isEmpty(password) || TextUtils.isEmpty(newPassword))
            handler.obtainMessage(MSG_ERROR, 10002, 20015).sendToTarget();
        else if (!FeatureFlags.isEnabled())
            handler.obtainMessage(MSG_ERROR, 10002, 20012).sendToTarget();
        else {
            final ModifyPasswordRequest request = new ModifyPasswordRequest(context, clientConfig, quc, qst, passport, password, newPassword);
            ModifyPasswordTask task = new ModifyPasswordTask(this, context, request);
            // The task posts its outcome to this manager's handler. On success it sends the
            // reply's cookie map, from which the handler takes Q and T.
            task.execute();
        }
    }

    private static final int MSG_RESULT = 0;
    private static final int MSG_ERROR = 1;
}
