/*
 * Listens for incoming-SMS broadcasts and extracts a six-digit code for the owning
 * DownSmsRegister. createFilter builds the filter this receiver is registered with. onReceive
 * turns each PDU into an SmsMessage and keeps only messages from one fixed originating address.
 * For each kept message it passes the first six-digit run in the body to owner.onSmsCodeReceived.
 * A kept message with no such run is reported as error type 10002, code 20003.
 */
package com.qihoo360.accounts.operations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信到达的系统监听，对用户到达的短信内容进行自动验证码填充
 */
class SmsCodeReceiver extends BroadcastReceiver {

    /**
     * Matches any six consecutive digits, so a longer run gives its first six; for example, the
     * body "code 1234567" yields 123456.
     */
    private final Pattern CODE_PATTERN = Pattern.compile("(\\d{6})");
    private static final String SMS_RECEIVED_ACTION = 
        "android.provider.Telephony.SMS_RECEIVED";

    final DownSmsRegister owner;
    
    SmsCodeReceiver(DownSmsRegister owner) {
        this.owner = owner;
    }


    public IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter(SMS_RECEIVED_ACTION);
        // A high priority places this receiver ahead of lower-priority receivers when the
        // broadcast is delivered in order.
        filter.setPriority(10000);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }


    /**
     * 接收到系统短信通知的回调，检查是否从指定的号码发送，并进行自动填充
     * 
     * @param context Context
     * @param intent Intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (SMS_RECEIVED_ACTION.equals(intent.getAction())) {

            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                // 检查是否是指定短信发送号码
                Object[] pdus = (Object[]) bundle.get("pdus");
                // Each PDU becomes its own SmsMessage and is matched on its own, so a code split
                // across two PDUs is not found.
                SmsMessage[] message = new SmsMessage[pdus.length];

                for (int i = 0; i < message.length; i++) {
                        message[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }

                // Every message in the broadcast is checked, so several matching messages call the
                // owner more than once.
                for (SmsMessage msg : message) {

                    String msgContent = msg.getMessageBody();
                    String fromAddress = msg.getOriginatingAddress();

                    if ("1069000123".equals(fromAddress)) {

                        Matcher codeMatcher = CODE_PATTERN.matcher(msgContent);
                        if (codeMatcher.find()) {
                            // 短信验证码自动填充
                            String code = codeMatcher.group();
                            if (code != null) {
                                owner.onSmsCodeReceived(code);
                            }
                        } else {
                            // 短信验证码没有找到
                            if (owner.callback != null) {
                                owner.callback.onRegisterError(
                                        10002, 
                                        20003, 
                                        null);
                            }
                        }
                    }
                }
            }
        }
    }
    
}
