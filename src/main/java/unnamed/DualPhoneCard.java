/*
 * Implements the phone-card interface for one SIM slot of a dual-mode device by sending calls, SMS
 * and state queries to hidden "Ext" methods, found by reflection on the telephony binder,
 * TelephonyManager and SmsManager. The constructor reads the dual-GSM flag and the main and sub
 * phone types once. getPhoneTypeForSlot then turns the slot into a phone type, taken from the
 * DoubleTelephonyManager when one is given and from those cached types otherwise. That phone type
 * is the int argument passed to every Ext method. The telephony binder is looked up at
 * construction and looked up again by ensureTelephonyService when it is still null.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.internal.telephony.legacy.ITelephony;
import com.android.internal.telephony.SmsMessageBase;
import com.android.internal.telephony.cdma.SmsMessage;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephony_htc328.DoubleTelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DualPhoneCard extends PhoneCardInterface {
    DoubleTelephonyManager dualManager;
    
    /**
     * Static and rewritten by every constructor, so all instances share the value read by the most
     * recently built card.
     */
    public static boolean dualGsmEnabled = false;
    protected ITelephony telephony;
    protected SmsManager smsManager;

    protected int slotId;

    protected TelephonyManager telephonyManager;
    /**
     * Obtained from the same system service as telephonyManager; used for the reflective
     * capability queries and SIM checks.
     */
    private final TelephonyManager systemTelephonyManager;

    /**
     * Stays -1 only until the constructor stores the reflective getMainPhoneType/getSubPhoneType
     * results, for which PHONE_TYPE_NONE is passed as the fallback.
     */
    private int mainPhoneType = -1;
    private int subPhoneType = -1;
    /**
     * When true, getActivePhoneType returns the sub type and getInactivePhoneType the main type;
     * when false, the roles are swapped.
     */
    private boolean useSubPhoneType = false;

    public DualPhoneCard(int id, DoubleTelephonyManager manager) {
        slotId = id;
        dualManager = manager;
        // May be null if the phone service is not registered yet; ensureTelephonyService retries
        // the lookup before binder calls.
        telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
        // getDefault is static, so it is resolved through the class and the still-null field is
        // never dereferenced.
        smsManager = smsManager.getDefault();

        telephonyManager = (TelephonyManager) manager.context.getSystemService(Context.TELEPHONY_SERVICE);
        systemTelephonyManager = (TelephonyManager) manager.context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Hidden TelephonyManager methods are called with a fallback value, and the results are
        // cached for the active and inactive phone type lookups.
        dualGsmEnabled = (Boolean) ReflectionUtil.invokeMethod(
                systemTelephonyManager, "dualGSMPhoneEnable", false, null);
        mainPhoneType = (Integer) ReflectionUtil.invokeMethod(
                systemTelephonyManager, "getMainPhoneType", TelephonyManager.PHONE_TYPE_NONE,
                null);
        subPhoneType = (Integer) ReflectionUtil.invokeMethod(
                systemTelephonyManager, "getSubPhoneType", TelephonyManager.PHONE_TYPE_NONE, null);

        // Example: dual-GSM with a GSM sub type, or non-dual with a CDMA sub type, makes the sub
        // type active; every other combination keeps the main type active.
        if (dualGsmEnabled) {
            if (subPhoneType == TelephonyManager.PHONE_TYPE_GSM) {
                useSubPhoneType = true;
            }
        } else if (subPhoneType == TelephonyManager.PHONE_TYPE_CDMA) {
            useSubPhoneType = true;
        }
    }

    private int getActivePhoneType() {
        return useSubPhoneType ? subPhoneType : mainPhoneType;
    }

    private int getInactivePhoneType() {
        return useSubPhoneType ? mainPhoneType : subPhoneType;
    }

    /**
     * Slot 0 gets the primary or active type, and slot 1 the secondary or inactive type. Any other
     * slot falls back to the slot 0 answer. When a DoubleTelephonyManager is present, its types
     * replace the cached ones.
     */
    private int getPhoneTypeForSlot(int slot) {
        if (slot == 0) {
            return (dualManager == null) ? getActivePhoneType() : dualManager
                    .getPrimaryPhoneType();
        } else if (slot == 1) {
            return (dualManager == null) ? getInactivePhoneType() : dualManager
                    .getSecondaryPhoneType();
        } else {
            // any other slot: primary card phone type
            return (dualManager == null) ? getActivePhoneType() : dualManager
                    .getPrimaryPhoneType();
        }
    }

    // 1:GSM, 2:CDMA
    @Override
    public int getPhoneType() {
        // Unlike getPhoneTypeForSlot, every slot other than 0 maps to the secondary type here;
        // getSmsMessage uses this result to choose the PDU decoder.
        if (slotId == 0) {
            return (dualManager == null) ? getActivePhoneType() : dualManager
                    .getPrimaryPhoneType();
        } else {
            return (dualManager == null) ? getInactivePhoneType() : dualManager
                    .getSecondaryPhoneType();
        }
    }

    @Override
    public boolean isAvailable() {
        boolean flag = false;
        // On the matched model, availability comes from hasIccCardExt for this slot's phone type;
        // on other models it comes from the SIM-state and IMSI checks below.
        if (!DeviceModelMatcher.matchesModel("HTC T328w")) {
            // Not dual-GSM: slot 0 counts as ready only when the hidden getUimState returns
            // SIM_STATE_READY, and any reflection failure leaves it unavailable. Other slots need
            // a non-empty getIMSI result, which also requires the accepted prefix.
            if (!dualGsmEnabled) {
                if (slotId == 0) {
                    Method method;
                    try {
                        method = systemTelephonyManager.getClass()
                                .getDeclaredMethod("getUimState");
                        Integer state = (Integer) method.invoke(systemTelephonyManager);
                        if (state.intValue() == systemTelephonyManager.SIM_STATE_READY)
                            flag = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    flag = !TextUtils.isEmpty(getIMSI());
                }
            } else {
                // Dual-GSM: slot 0 needs both a ready SIM state and an IMSI; other slots need only
                // an IMSI.
                if (slotId == 0) {
                    if (systemTelephonyManager.getSimState() == systemTelephonyManager.SIM_STATE_READY
                            && !TextUtils.isEmpty(getIMSI()))
                        flag = true;
                } else {
                    if (!TextUtils.isEmpty(getIMSI()))
                        flag = true;
                }
            }
            return flag;
        } else {
            // special case for HTC T328w
            ensureTelephonyService();
            // Queried on TelephonyManager with false as the fallback; hasIccCard below asks the
            // binder instead.
            flag = (Boolean) ReflectionUtil.invokeMethod(systemTelephonyManager, "hasIccCardExt",
                    false, new Class[] {
                        int.class
                    }, getPhoneTypeForSlot(slotId));
            return flag;
        }
    }

    @Override
    public void listen(PhoneStateListener listener, int events) {
        // Registers on the standard TelephonyManager and passes no slot or phone type.
        telephonyManager.listen(listener, events);
    }

    @Override
    public ITelephony getTelephonyService() {
        // Looks the binder up on every call and leaves the telephony field unchanged, unlike
        // ensureTelephonyService.
        return ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
    }

    // 获取手机的IMEI
    @Override
    public String getIMEI() {
        String result = "";
        // Returns the getDeviceIdExt result for this slot's phone type, with "" passed as the
        // fallback.
        result = (String) ReflectionUtil.invokeMethod(telephonyManager,
                "getDeviceIdExt", "", new Class[] {
                    int.class
                }, getPhoneTypeForSlot(slotId));
        return result;
    }

    /**
     * 获取IMSI号
     */
    @Override
    public String getIMSI() {
        String result = "";
        result = (String) ReflectionUtil.invokeMethod(telephonyManager,
                "getSubscriberIdExt", "", new Class[] {
                    int.class
                }, getPhoneTypeForSlot(slotId));
        // Returns null for a null ID or for any ID that does not start with "460", so isAvailable
        // treats such slots as having no IMSI.
        return (result != null && result.startsWith("460")) ? result : null;
    }

    /**
     * 挂断电话
     * 
     * @throws RemoteException
     */
    @Override
    public void endCall()
            throws RemoteException {
        // The Ext method is found on the runtime class of the binder proxy. Any reflection or
        // invocation failure, including a null binder, is rethrown as a bare RemoteException that
        // carries no cause.
        ensureTelephonyService();
        try {
            Method m = telephony.getClass().getDeclaredMethod("endCallExt",
                    int.class);
            m.setAccessible(true);
            m.invoke(telephony, getPhoneTypeForSlot(slotId));
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    @Override
    public boolean hangUpCall()
            throws RemoteException {
        // Same call as endCall, but returns its Boolean result; a null return leaves false.
        boolean result = false;
        ensureTelephonyService();
        try {
            Method m = telephony.getClass().getDeclaredMethod("endCallExt",
                    int.class);
            m.setAccessible(true);
            Object obj = m.invoke(telephony, getPhoneTypeForSlot(slotId));

            if (obj != null)
                result = (Boolean) obj;
        } catch (Exception e) {
            throw new RemoteException();
        }
        return result;
    }

    @Override
    public boolean isRinging()
            throws RemoteException {
        // Returns the isRingingExt result for this slot's phone type, or false if it returns null.
        boolean result = false;
        ensureTelephonyService();
        try {
            Method m = telephony.getClass().getDeclaredMethod("isRingingExt",
                    int.class);
            m.setAccessible(true);
            Object obj = m.invoke(telephony, getPhoneTypeForSlot(slotId));

            if (obj != null)
                result = (Boolean) obj;
        } catch (Exception e) {
            throw new RemoteException();
        }

        return result;
    }

    @Override
    public void dailPhone(Context context, String phoneNumber) {
        ensureTelephonyService();
        try {
            // Uses the binder's plain dial with no phone type, and failures, including a null
            // binder, are only logged.
            telephony.dial(phoneNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean phoneCall(Context context, String phoneNumber) {
        boolean result = true;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // The slot's phone type goes into a "phone_type" extra. FLAG_ACTIVITY_NEW_TASK lets the
        // call start from a context that is not an Activity. It returns false only when
        // startActivity throws.
        intent.putExtra("phone_type", getPhoneTypeForSlot(slotId));
        intent.setData(Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return result;
    }

    @Override
    public void silenceRinger() throws RemoteException {
        ensureTelephonyService();
        try {
            // Failures here surface as RemoteException, just as in endCall.
            Method m = telephony.getClass().getDeclaredMethod("silenceRingerExt",
                    int.class);
            m.setAccessible(true);
            m.invoke(telephony, getPhoneTypeForSlot(slotId));
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    @Override
    public void answerRingingCall()
            throws RemoteException {
        ensureTelephonyService();
        try {
            Method m = telephony.getClass().getDeclaredMethod("answerRingingCallExt",
                    int.class);
            m.setAccessible(true);

            m.invoke(telephony, getPhoneTypeForSlot(slotId));
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    @Override
    public boolean sendTextMessage(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent) {
        // Passes a null Bundle and this slot's phone type as the last two arguments. It returns
        // false and logs on any failure and true otherwise, so true means only that the invocation
        // did not throw.
        boolean result = true;
        try {
            Method m = smsManager.getClass().getDeclaredMethod("sendTextMessageExt",
                    new Class[] {
                            String.class, String.class,
                            String.class,
                            PendingIntent.class,
                            PendingIntent.class,
                            Bundle.class,
                            int.class
                    });
            m.invoke(smsManager, new Object[] {
                    destinationAddress, scAddress, text,
                    sentIntent, deliveryIntent, null, getPhoneTypeForSlot(slotId)
            });
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public boolean sendMultipartTextMessage(
            String destinationAddress,
            String scAddress,
            ArrayList<String> parts,
            ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents) {
        boolean result = true;
        try {
            // Same pattern as sendTextMessage, but the multipart Ext signature declares its list
            // parameters as raw ArrayList.
            Method m = smsManager.getClass().getDeclaredMethod(
                    "sendMultipartTextMessageExt",
                    new Class[] {
                            String.class, String.class,
                            ArrayList.class,
                            ArrayList.class,
                            ArrayList.class,
                            Bundle.class,
                            int.class
                    });

            m.invoke(smsManager, destinationAddress, scAddress, parts,
                    sentIntents, deliveryIntents, null, getPhoneTypeForSlot(slotId));
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public SmsMessageBase[] getSmsMessage(Object[] pdus) {
        // Every element of pdus must be a byte[], or the cast throws ClassCastException. The array
        // type returned follows getPhoneType: CDMA parsing for PHONE_TYPE_CDMA and GSM parsing for
        // every other value.
        if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            final SmsMessage[] m = new SmsMessage[pdus.length];

            for (int i = 0; i < pdus.length; i++) {
                final byte[] pdu = (byte[]) pdus[i];
                m[i] = SmsMessage.createFromPdu(pdu);
            }
            return m;
        } else {
            final com.android.internal.telephony.gsm.SmsMessage[] m = new com.android.internal.telephony.gsm.SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                final byte[] pdu = (byte[]) pdus[i];
                m[i] = com.android.internal.telephony.gsm.SmsMessage.createFromPdu(pdu);
            }   
            return m;
        }
    }

    @Override
    public boolean hasIccCard() {
        boolean result = false;
        ensureTelephonyService();
        // Asks the binder rather than TelephonyManager, unlike the matched-model branch of
        // isAvailable.
        result = (Boolean) ReflectionUtil.invokeMethod(telephony, "hasIccCardExt",
                false, new Class[] {
                    int.class
                }, getPhoneTypeForSlot(slotId));
        return result;
    }

    @Override
    public int getCardState() {
        // Not slot-specific: returns the standard TelephonyManager SIM state.
        return telephonyManager.getSimState();
    }

    @Override
    public String getCardOperator() {
        String result = "";
        result = (String) ReflectionUtil.invokeMethod(telephonyManager, "getNetworkOperatorExt",
                "", new Class[] {
                    int.class
                }, getPhoneTypeForSlot(slotId));
        return result;
    }

    @Override
    public int getCallState() {
        int result = 0;
        ensureTelephonyService();
        // 0 is passed as the fallback result for getCallStateExt.
        result = (Integer) (ReflectionUtil.invokeMethod(telephony, "getCallStateExt", 0,
                new Class[] {
                    int.class
                }, getPhoneTypeForSlot(slotId)));
        return result;
    }

    @Override
    public int getNetworkType() {
        int result = 0;
        ensureTelephonyService();
        // 0 is passed as the fallback result for getNetworkTypeExt.
        result = (Integer) ReflectionUtil.invokeMethod(telephony, "getNetworkTypeExt", 0,
                new Class[] {
                    int.class
                }, getPhoneTypeForSlot(slotId));
        return result;
    }

    @Override
    public int getDataState() {
        int result = 0;
        ensureTelephonyService();
        // A NullPointerException here, such as one from unboxing a null result, leaves result at
        // 0.
        try {
            result = (Integer) ReflectionUtil.invokeMethod(telephony, "getDataStateExt", 0,
                    new Class[] {
                        int.class
                    }, getPhoneTypeForSlot(slotId));
        } catch (NullPointerException e) {
            // result stays 0 when nothing is returned
        }
        return result;
    }

    /**
     * Looks the binder up again only when the field is null and reports whether one is now held;
     * the callers ignore this value and rely on their own exception handling.
     */
    public boolean ensureTelephonyService() {
        if (telephony == null) {
            telephony = ITelephony.Stub.asInterface(ServiceManager
                    .checkService("phone"));
        }
        return telephony != null;
    }
}
