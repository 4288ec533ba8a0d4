/*
 * Serves the second SIM by overriding the inherited card with objects registered under "phone2": a
 * TelephonyManager and an ITelephony binder, plus the default SmsManager, all fetched in the
 * constructor. Most methods that need the manager or the binder fetch it again only if the field
 * is still null. The SIM-state, operator, call-state, network and data getters use the field
 * without retrying. The phone type is derived from the inherited first-card manager, and SMS sends
 * use public SmsManager methods with extra parameters, found by reflection.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.legacy.ITelephony;
import com.android.internal.telephony.SmsMessageBase;
import com.android.internal.telephony.cdma.SmsMessage;
import com.qihoo360.mobilesafe.telephony_samsung.DoubleTelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class SecondSimPhoneCard extends DirectPhoneCard {

    /**
     * May be null if "phone2" is not registered; only isAvailable, listen, getIMEI and getIMSI
     * look it up again.
     */
    private TelephonyManager secondTelephonyManager;
    private ITelephony secondTelephonyService;
    /**
     * Set to the default manager rather than a per-slot one; the second card is chosen through the
     * extra arguments of the reflective send methods.
     */
    private SmsManager secondSmsManager;

    public SecondSimPhoneCard(int slot, DoubleTelephonyManager mng) {
        super(slot, mng);
        secondTelephonyManager = (TelephonyManager) mng.context.getSystemService("phone2");
        secondSmsManager = SmsManager.getDefault();
        secondTelephonyService = ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
    }

    /**
     * Reads the inherited telephonyManager, not secondTelephonyManager. For example, a first card
     * reporting PHONE_TYPE_GSM makes this return PHONE_TYPE_CDMA, and any other first-card type,
     * including NONE, gives GSM.
     */
    @Override
    public int getPhoneType() {
        // the second card reports the opposite type of the first one
        return telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM
                ? TelephonyManager.PHONE_TYPE_CDMA
                : TelephonyManager.PHONE_TYPE_GSM;
    }

    /**
     * Retries the "phone2" lookup if the constructor got null; if the result is still null, the
     * card reports unavailable instead of throwing.
     */
    @Override
    public boolean isAvailable() {
        if (secondTelephonyManager == null) {
            secondTelephonyManager = (TelephonyManager) manager.context.getSystemService("phone2");
        }
        if (secondTelephonyManager == null) {
            return false;
        }
        return secondTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Uses the same retry as isAvailable, but if the lookup is still null here, listen throws
     * NullPointerException.
     */
    @Override
    public void listen(PhoneStateListener callback, int event) {
        if (secondTelephonyManager == null) {
            secondTelephonyManager = (TelephonyManager) manager.context.getSystemService("phone2");
        }
        secondTelephonyManager.listen(callback, event);
    }

    /**
     * Looks the service up on every call instead of using the cached secondTelephonyService field.
     */
    @Override
    public ITelephony getTelephonyService() {
        return ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
    }

    /**
     * If the lookup is still null, getIMEI and getIMSI throw NullPointerException instead of
     * returning null.
     */
    @Override
    public String getIMEI() {
        if (secondTelephonyManager == null) {
            secondTelephonyManager = (TelephonyManager) manager.context.getSystemService("phone2");
        }
        return secondTelephonyManager.getDeviceId();
    }

    @Override
    public String getIMSI() {
        if (secondTelephonyManager == null) {
            secondTelephonyManager = (TelephonyManager) manager.context.getSystemService("phone2");
        }
        return secondTelephonyManager.getSubscriberId();
    }

    /**
     * Each call-control method fetches the "phone2" binder again only while the cached field is
     * null. endCall ignores the boolean that hangUpCall returns.
     */
    @Override
    public void endCall() throws RemoteException {
        if (secondTelephonyService == null) {
            secondTelephonyService = ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
        }
        secondTelephonyService.endCall();
    }

    @Override
    public boolean hangUpCall() throws RemoteException {
        if (secondTelephonyService == null) {
            secondTelephonyService = ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
        }
        return secondTelephonyService.endCall();
    }

    @Override
    public boolean isRinging() throws RemoteException {
        if (secondTelephonyService == null) {
            secondTelephonyService = ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
        }
        return secondTelephonyService.isRinging();
    }

    /**
     * Marks the target card only with the "simnum" extra set to 2. dailPhone is not overridden
     * here, so the inherited version handles dialing.
     */
    @Override
    public boolean phoneCall(Context context, String phoneNumber) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("simnum", 2);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void silenceRinger() throws RemoteException {
        if (secondTelephonyService == null) {
            secondTelephonyService = ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
        }
        secondTelephonyService.silenceRinger();
    }

    @Override
    public void answerRingingCall() throws RemoteException {
        if (secondTelephonyService == null) {
            secondTelephonyService = ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
        }
        secondTelephonyService.answerRingingCall();
    }

    /**
     * getMethod finds a public nine-parameter SmsManager method, including inherited ones. The
     * trailing boolean and three ints are passed as fixed values. There is no fallback to the
     * five-argument send, so a missing method also ends in false.
     */
    @Override
    public boolean sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        try {
            Class<SmsManager> smsClass = SmsManager.class;

            Method sendTextMessageMethod = smsClass.getMethod("sendTextMessage",
                    new Class[]{String.class, String.class, String.class, PendingIntent.class, PendingIntent.class,
                            boolean.class, int.class, int.class, int.class});

            sendTextMessageMethod.invoke(secondSmsManager, destinationAddress, scAddress, text,
                    sentIntent, deliveryIntent, false, 255, 0, 2);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Returns false when the reflective call threw, like sendMultipartTextMessage.
        return true;
    }

    @Override
    public boolean sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts,
                                            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        try {
            Class<SmsManager> smsClazz = SmsManager.class;
            Method m = smsClazz.getMethod("sendMultipartTextMessage", new Class[]{
                    String.class, String.class, ArrayList.class,
                    ArrayList.class, ArrayList.class, boolean.class, int.class, int.class, int.class
            });

            // Uses the same nine-parameter shape and fixed trailing values as sendTextMessage,
            // with the three ArrayLists passed where that method passes the text and two
            // PendingIntents.
            m.invoke(secondSmsManager, destinationAddress, scAddress, parts, sentIntents, deliveryIntents, false, 255, 0, 2);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public SmsMessageBase[] getSmsMessage(Object[] pdus) {
        // Goes through the overridden getPhoneType, so the parser is always the opposite of the
        // first card's type; for example, a GSM first card means these PDUs are parsed as CDMA.
        if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {

            SmsMessage[] smsMessages = new SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                smsMessages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
            }
            return smsMessages;
        }

        com.android.internal.telephony.gsm.SmsMessage[] smsMessages = new com.android.internal.telephony.gsm.SmsMessage[pdus.length];
        for (int i = 0; i < pdus.length; i++) {
            smsMessages[i] = com.android.internal.telephony.gsm.SmsMessage.createFromPdu((byte[]) pdus[i]);
        }
        return smsMessages;
    }

    @Override
    public boolean hasIccCard() {
        // Counts every state except UNKNOWN and ABSENT as a card being present.
        int simState = getCardState();
        return simState != TelephonyManager.SIM_STATE_UNKNOWN &&
                simState != TelephonyManager.SIM_STATE_ABSENT;
    }

    /**
     * Unlike isAvailable, this getter and the ones below do not retry the lookup. They use
     * secondTelephonyManager as the constructor left it, so a null field throws
     * NullPointerException.
     */
    @Override
    public int getCardState() {
        return secondTelephonyManager.getSimState();
    }

    @Override
    public String getCardOperator() {
        return secondTelephonyManager.getSimOperator();
    }

    @Override
    public int getCallState() {
        return secondTelephonyManager.getCallState();
    }

    @Override
    public int getNetworkType() {
        return secondTelephonyManager.getNetworkType();
    }

    @Override
    public int getDataState() {
        return secondTelephonyManager.getDataState();
    }
}
