package com.qihoo360.mobilesafe.businesscard.sms;

/**
 * Receives the messages SmsDataAccessor.loadAllSms reads; false from onSmsInfoCreated stops it.
 */
public interface SmsLoadResultReceiver {

    void setTotalCount(int total);

    /**
     * Called once per message read; returning false stops the load, so later messages are never
     * delivered.
     */
    boolean onSmsInfoCreated(SmsInfo smsInfo);
}
