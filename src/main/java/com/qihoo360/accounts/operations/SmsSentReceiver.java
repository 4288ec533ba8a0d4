/*
 * Receives the sent-status broadcast for the registration SMS. On RESULT_OK it records the send
 * time in session.mTimestamp and schedules the first poll of session.mTimeoutTask 5 seconds later.
 * Any other result code reports type 10002, code 20005.
 */
package com.qihoo360.accounts.operations;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听注册短信发送成功事件的回调
 */
class SmsSentReceiver extends BroadcastReceiver {

    public static final String SENT_ACTION = "SENT_SMS_ACTION";
    
    final SmsRegisterRequest session;
    
    SmsSentReceiver(SmsRegisterRequest session) {
        this.session = session;
    }
    

    public IntentFilter createIntentFilter() {
        return new IntentFilter(SENT_ACTION);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {
        case Activity.RESULT_OK:
            // 短信发送成功
            session.mTimestamp = System.currentTimeMillis();
            
            // 开始轮询注册结果
            session.mHandler.postDelayed(
                    session.mTimeoutTask, 
                    5000L);
            break;
        default:
            // 短信发送失败
            if (session.mRequestListener != null) {
                session.mRequestListener.onRegisterError(10002,
                        20005, null, null);
            }
            break;
        }
        
        // Clearing the field after unregistering keeps a later broadcast from unregistering the
        // same receiver again, which Android rejects with IllegalArgumentException.
        if (session.mSmsReceiver != null) {
            context.unregisterReceiver(session.mSmsReceiver);
            session.mSmsReceiver = null;
        }
    }
}
