/*
 * Routes email-registration outcomes to the owner's callback on this handler's looper. The message
 * code selects the callback: 0 is success with a LoginResult, 1 is a registration error, 2 is
 * email verified with a token, 11 means the account exists, and 12 is an account-check error. For
 * codes 1 and 12, arg1 carries the error type and arg2 the error code. An obj that is not a String
 * is passed on as a null message.
 */
package com.qihoo360.accounts.operations;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.accounts.api.operations.callback.EmailCallback;
import com.qihoo360.accounts.api.operations.model.LoginResult;

class EmailRegisterHandler extends Handler {
    
    final EmailRegister owner;
    
    EmailRegisterHandler(EmailRegister owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            owner.callback.onRegisterSuccess(
                    (LoginResult) msg.obj);
            break;
        case 1:
            String errorMsg = null;
            Object errMsgObj = msg.obj;
            if (errMsgObj != null && errMsgObj instanceof String) {
                errorMsg = (String)errMsgObj;
            }
            owner.callback.onRegisterError(msg.arg1, msg.arg2, errorMsg);
            break;
        // Code 2 casts the callback to EmailCallback, so the owner's callback must implement that
        // interface whenever verification messages can arrive; otherwise the cast throws
        // ClassCastException.
        case 2:
            String token = null;
            Object tokenObj = msg.obj;
            if (tokenObj != null && tokenObj instanceof String) {
                token = (String)tokenObj;
            }
            ((EmailCallback)owner.callback).onEmailVerified(token);
            break;
        case 11:
            owner.callback.onAccountExists();
            break;
        case 12:
            Object msgObj = msg.obj;
            String errMsg = null;
            if (msgObj != null && msgObj instanceof String) {
                errMsg = (String) msgObj;
            }
            owner.callback.onAccountExistsError(msg.arg1, msg.arg2, errMsg);
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
