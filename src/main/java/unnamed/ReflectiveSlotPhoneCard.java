/*
 * Represents one SIM slot of a dual-SIM phone card, built on hidden platform APIs reached through
 * ServiceManager and reflection. initServices resolves this slot's ITelephony, SmsManager and
 * TelephonyManager on first use. Most methods call it first, so a service that was missing at
 * construction is looked up again later. Queries and call control go to those objects, and SMS
 * sends try a per-slot hidden method before the standard one. On one device model the constructor
 * also registers a service-state listener, and availability comes from mode rather than from the
 * SIM state.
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
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephony_sp.DoubleTelephonyManager;
import com.qihoo360.mobilesafe.telephony_sp.ServiceStateListener;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ReflectiveSlotPhoneCard extends PhoneCardInterface {

    private Context context;
    /**
     * A value of 1 selects the "phone1" binder and manager; any other value uses the "phone"
     * binder and the "phone0" manager.
     */
    private final int slot;
    private ITelephony telephonyService;
    private TelephonyManager telephonyManager;
    protected SmsManager smsManager;
    /**
     * A value of 0 means primary; it is read only by isPrimaryMode and written only through
     * setMode.
     */
    private int mode = 0;

    public ReflectiveSlotPhoneCard(int slot, DoubleTelephonyManager mng) {
        super();
        this.slot = slot;
        this.context = mng.appContext;
        initServices();
        // The listener is registered only on the one named model. initServices must already have
        // run because registerListener uses telephonyManager.
        if (DeviceModelMatcher.matchesModel("NETPAL A8G3")) {
            registerListener();
        }
    }

    public void registerListener() {
        ServiceStateListener l = new ServiceStateListener(this);
        telephonyManager.listen(l, PhoneStateListener.LISTEN_SERVICE_STATE);
    }

    /**
     * Each field is filled only while it is still null. Repeated calls therefore cost little, and
     * a lookup that returned null is tried again on the next call.
     */
    private void initServices() {

        if (telephonyService == null) {

            if (slot == 1) {
                telephonyService = ITelephony.Stub.asInterface(ServiceManager.getService("phone1"));
            } else {
                telephonyService = ITelephony.Stub.asInterface(ServiceManager.getService("phone"));
            }
        }

        if (smsManager == null) {

            try {

                // Tries the hidden getDefault(int) with this slot. If it is missing or throws, the
                // plain getDefault is used instead, and that one takes no slot argument.
                Method method = SmsManager.class.getDeclaredMethod("getDefault", int.class);
                method.setAccessible(true);
                smsManager = (SmsManager) method.invoke(SmsManager.class, slot);

            } catch (Exception e) {
                smsManager = SmsManager.getDefault();
            }
        }

        if (telephonyManager == null) {
            // For example, slot 1 asks for "phone1" and slot 0 asks for "phone0"; if either
            // returns null, the standard "phone" service is used.
            if (slot == 1) {
                telephonyManager = (TelephonyManager) context.getSystemService("phone1");
            } else {
                telephonyManager = (TelephonyManager) context.getSystemService("phone0");
            }
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) context.getSystemService("phone");
            }
        }
    }

    public static void setMode(ReflectiveSlotPhoneCard phoneCard, int mode) {
        phoneCard.mode = mode;
    }

    public boolean isPrimaryMode() {
        return mode == 0;
    }

    @Override
    public int getPhoneType() {
        initServices();
        return telephonyManager.getPhoneType();
    }

    @Override
    public boolean isAvailable() {
        initServices();
        // On that model availability depends only on the mode: mode 0 reports true whatever the
        // SIM state is, and any other mode reports false.
        if (DeviceModelMatcher.matchesModel("NETPAL A8G3")) {
            return isPrimaryMode();
        }
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    @Override
    public void listen(PhoneStateListener callback, int event) {
        // Prefers TelephonyManager's hidden internalListen. Any exception from the lookup or the
        // invocation falls back to the public listen. Unlike the other telephony methods here,
        // this one does not call initServices first.
        try {
            Class<TelephonyManager> managerClazz = TelephonyManager.class;
            Method method = managerClazz.getDeclaredMethod("internalListen", PhoneStateListener.class, int.class);
            method.setAccessible(true);
            method.invoke(telephonyManager, callback, event);
        } catch (Exception e) {
            telephonyManager.listen(callback, event);
        }
    }

    @Override
    public ITelephony getTelephonyService() {
        initServices();
        return telephonyService;
    }

    @Override
    public String getIMEI() {
        initServices();
        return telephonyManager.getDeviceId();
    }

    @Override
    public String getIMSI() {
        initServices();
        return telephonyManager.getSubscriberId();
    }

    /**
     * endCall discards the boolean that the service returns, while hangUpCall passes the same
     * call's result back to the caller.
     */
    @Override
    public void endCall() throws RemoteException {
        initServices();
        telephonyService.endCall();
    }

    @Override
    public boolean hangUpCall() throws RemoteException {
        initServices();
        return telephonyService.endCall();
    }

    @Override
    public boolean isRinging() throws RemoteException {
        initServices();
        return telephonyService.isRinging();
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. No slot is attached, and a
     * failure to start is printed but not reported.
     */
    @Override
    public void dailPhone(Context context, String phoneNumber) {
        Uri uri = Uri.fromParts("tel", phoneNumber, null);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean phoneCall(Context context, String phoneNumber) {
        // Places the call directly, with this slot as the "phone_id" extra and the SIM-selected
        // flag set to true. FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start
        // it. The method returns true as soon as startActivity does not throw.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.putExtra("phone_id", slot);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.android.phone.extra.SIM_SELECTED", true);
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
        initServices();
        telephonyService.silenceRinger();
    }

    @Override
    public void answerRingingCall() throws RemoteException {
        initServices();
        telephonyService.answerRingingCall();
    }

    @Override
    public boolean sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        initServices();
        try {
            // getDeclaredMethod looks only at methods declared in the runtime class of smsManager,
            // not at inherited ones. The slot is passed as an extra trailing int.
            smsManager.getClass().getDeclaredMethod("sendTextMessage",
                    new Class[]{String.class, String.class, String.class, PendingIntent.class,
                            PendingIntent.class, int.class}).invoke(smsManager, destinationAddress,
                    scAddress, text, sentIntent, deliveryIntent, slot);

            return true;
        } catch (Exception e) {

        }

        // Reached only when the per-slot variant failed; this falls back to the standard
        // five-argument send on the same manager. False means both attempts threw, and true only
        // means a call returned, not that the message was delivered.
        try {
            smsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
            return true;
        } catch (Exception e) {

        }

        return false;
    }

    @Override
    public boolean sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts,
                                            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        initServices();
        try {
            // Same two-step pattern as sendTextMessage: the per-slot declared method first, then
            // the standard multipart send.
            smsManager.getClass().getDeclaredMethod("sendMultipartTextMessage",
                    new Class[]{String.class, String.class, ArrayList.class,
                            ArrayList.class, ArrayList.class, int.class}).invoke(smsManager, destinationAddress,
                    scAddress, parts, sentIntents, deliveryIntents, slot);

            return true;
        } catch (Exception e) {

        }

        try {
            smsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts,
                    sentIntents, deliveryIntents);
            return true;
        } catch (Exception e) {

        }

        return false;
    }

    @Override
    public SmsMessageBase[] getSmsMessage(Object[] pdus) {
        // The parser depends on this card's phone type: PHONE_TYPE_CDMA uses the CDMA parser, and
        // every other type uses the GSM one. Each element must be a byte[]; an empty array gives
        // an empty result, and a null array throws NullPointerException.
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
        initServices();
        // Any state other than UNKNOWN or ABSENT counts as a card being present, so
        // SIM_STATE_PIN_REQUIRED, for example, returns true.
        int simState = getCardState();
        return simState != TelephonyManager.SIM_STATE_UNKNOWN &&
                simState != TelephonyManager.SIM_STATE_ABSENT;
    }

    /**
     * This getter and the ones below read this slot's TelephonyManager after initServices has
     * filled it in.
     */
    @Override
    public int getCardState() {
        initServices();
        return telephonyManager.getSimState();
    }

    @Override
    public String getCardOperator() {
        initServices();
        return telephonyManager.getSimOperator();
    }

    @Override
    public int getCallState() {
        initServices();
        return telephonyManager.getCallState();
    }

    @Override
    public int getNetworkType() {
        initServices();
        return telephonyManager.getNetworkType();
    }

    @Override
    public int getDataState() {
        initServices();
        return telephonyManager.getDataState();
    }
}
