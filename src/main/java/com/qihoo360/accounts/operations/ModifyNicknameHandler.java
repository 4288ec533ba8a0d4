/*
 * Delivers ModifyNicknameManager results on the given looper: what 0 calls onSuccess, and what 1
 * calls onError with arg1, arg2 and an optional message.
 */
package com.qihoo360.accounts.operations;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ModifyNicknameHandler extends Handler {
    final ModifyNicknameManager outer;

    ModifyNicknameHandler(ModifyNicknameManager outer, Looper looper) {
        super(looper);
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                outer.listener.onSuccess();
                break;
            case 1:
                // obj is passed on only when it is a String; null or any other type becomes null.
                String errormsg = msg.obj == null ? null :
                        msg.obj instanceof String ? (String) msg.obj : null;
                outer.listener.onError(msg.arg1, msg.arg2, errormsg);
                break;
        }

        super.handleMessage(msg);
    }
}
