/*
 * Delivers ModifyPasswordManager results on the given looper. Success takes the Q and T cookies
 * from the posted map for onSuccess, and an error passes arg1, arg2 and an optional message to
 * onError.
 */
package com.qihoo360.accounts.operations;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

class ModifyPasswordHandler extends Handler {
    final ModifyPasswordManager outer;

    ModifyPasswordHandler(ModifyPasswordManager outer, Looper looper) {
        super(looper);
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the error case uses errmsg.
        String errmsg = null;
        switch (msg.what) {
            case 0:
                // Missing cookies or keys become null, so onSuccess can receive null for either
                // value.
                Map<String, String> cookies = (Map<String, String>) msg.obj;
                String quc = cookies != null && cookies.containsKey("Q") ? cookies.get("Q") : null;
                String qst = cookies != null && cookies.containsKey("T") ? cookies.get("T") : null;
                outer.listener.onSuccess(quc, qst);
                break;
            case 1:
                // Only a String obj is passed on as the message; null or any other type gives
                // null.
                errmsg = msg.obj == null ? null :
                        msg.obj instanceof String ? (String) msg.obj : null;
                outer.listener.onError(msg.arg1, msg.arg2, errmsg);
                break;
        }

        super.handleMessage(msg);
    }
}
