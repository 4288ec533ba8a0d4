/*
 * Checks connectivity and the trimmed nickname, then, if FeatureFlags allows it, builds a
 * ModifyNicknameRequest with the given Q and T values and runs it through a ModifyNicknameTask.
 * Each early failure is posted to the handler as an error with fixed codes. Results from the task
 * reach the listener through ModifyNicknameHandler on the looper passed in.
 */
package com.qihoo360.accounts.operations;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.listener.ModifyNicknameListener;
import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.api.request.ModifyNicknameRequest;
import com.qihoo360.accounts.util.FeatureFlags;
import com.qihoo360.accounts.codec.NetworkUtils;

public class ModifyNicknameManager {
    private static final String LOG_TAG = "ACCOUNT.ModifyNickname";

    private final Context context;
    private final AccountConfig clientConfig;
    final ModifyNicknameHandler handler;
    final ModifyNicknameListener listener;

    public ModifyNicknameManager(Context context, AccountConfig accountConfig, Looper looper, ModifyNicknameListener listener) {
        this.context = context;
        this.clientConfig = accountConfig;
        this.handler = new ModifyNicknameHandler(this, looper);
        this.listener = listener;
    }

    /**
     * 修改昵称
     */
    public final void modifyNickname(String quc, String qst, String nickname) {
        // nickname must be non-null. A nickname made only of spaces trims to empty and is rejected
        // with 20015. quc and qst are not checked here.
        nickname = nickname.trim();
        if (!NetworkUtils.isNetworkConnected(context))
            handler.obtainMessage(MSG_ERROR, 10001, 20100).sendToTarget();
        else if (TextUtils.isEmpty(nickname)) {
            handler.obtainMessage(MSG_ERROR, 10002, 20015).sendToTarget();
        } else if (FeatureFlags.isEnabled()) {
            final ModifyNicknameRequest request = new ModifyNicknameRequest(context, clientConfig, quc, qst, nickname);
            ModifyNicknameTask task = new ModifyNicknameTask(this, context, request);
            // The task posts its outcome to this manager's handler from onSuccessTask or
            // onErrorTask.
            task.execute();
        } else {
            handler.obtainMessage(MSG_ERROR, 10002, 20012).sendToTarget();
        }
    }

    /**
     * These match the literal 0 and 1 that ModifyNicknameHandler and ModifyNicknameTask use.
     */
    private static final int MSG_RESULT = 0;
    private static final int MSG_ERROR = 1;
}
