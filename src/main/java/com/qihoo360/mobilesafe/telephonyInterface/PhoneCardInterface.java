/*
 * Declares the operations on one card that every platform package supplies: its identity and
 * state, its calls, and its text messages. Callers get instances from
 * DoubleTelephonyManagerInterface.getPhoneCardsList, and OperatorInterface.getPhoneCardsList_card
 * picks one by list index. The methods that talk to the remote telephony service declare
 * RemoteException, so callers must decide what a failed call means. For example, the qrd listener
 * proxy treats a failed getCallState as state 0.
 */
package com.qihoo360.mobilesafe.telephonyInterface;

import android.app.PendingIntent;
import android.content.Context;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;

import com.android.internal.telephony.legacy.ITelephony;
import com.android.internal.telephony.SmsMessageBase;

import java.util.ArrayList;

/**
 * One SIM card of the phone: its state, calls and messages.
 */
public abstract class PhoneCardInterface {

    public abstract int getPhoneType();

    public abstract boolean isAvailable();

    public abstract void listen(PhoneStateListener listener, int events);

    public abstract ITelephony getTelephonyService();

    public abstract String getIMEI();

    public abstract String getIMSI();

    public abstract void endCall() throws RemoteException;

    public abstract boolean hangUpCall() throws RemoteException;

    public abstract boolean isRinging() throws RemoteException;

    /**
     * Returns nothing, while phoneCall reports a boolean; the two are separate entry points, and
     * callers choose between them.
     */
    public abstract void dailPhone(Context context, String phoneNumber);

    public abstract boolean phoneCall(Context context, String phone);

    public abstract void silenceRinger() throws RemoteException;

    public abstract void answerRingingCall() throws RemoteException;

    public abstract boolean sendTextMessage(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent);

    /**
     * The parts list is the kind of list that DoubleTelephonyManagerInterface.getSmsFragmentText
     * produces from a whole message.
     */
    public abstract boolean sendMultipartTextMessage(String destinationAddress, String scAddress,
            ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents);

    /**
     * Takes the raw pdus array as an Object array and converts it into this platform's message
     * objects.
     */
    public abstract SmsMessageBase[] getSmsMessage(Object[] pdus);

    public abstract boolean hasIccCard();

    public abstract int getCardState();

    public abstract String getCardOperator();

    /**
     * Declared to throw, unlike getCardState and getDataState, which return plain values.
     */
    public abstract int getCallState() throws RemoteException;

    public abstract int getNetworkType();

    public abstract int getDataState();
}
