/*
 * Represents one SIM slot (0, or any other value for the second) over hidden ITelephony and ISms
 * binders and a TelephonyManager. The three resolve methods look up each object by a slot-specific
 * service name on first use and cache it. Telephony queries, call control and SMS sends all go
 * through them. phoneCall adds slot extras to the call intent. On one device model it also adds a
 * remapped slot when both cards are available.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.legacy.ISms;
import com.android.internal.telephony.legacy.ITelephony;
import com.android.internal.telephony.SmsMessageBase;
import com.android.internal.telephony.cdma.SmsMessage;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephony_samsung_gt.DoubleTelephonyManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SlotPhoneCard extends PhoneCardInterface {

    /**
     * 0 selects the first card; every other value is treated as the second.
     */
    protected final int slot;
    protected final Context context;
    protected ITelephony telephonyService;
    protected TelephonyManager telephonyManager;
    protected ISms smsService;
    /**
     * Read only in phoneCall, to check both cards on the one model.
     */
    private final DoubleTelephonyManager dualManager;

    public SlotPhoneCard(int slot, DoubleTelephonyManager mng) {
        super();
        this.slot = slot;
        this.context = mng.context;
        this.dualManager = mng;
    }

    /**
     * For example, slot 0 tries "phone1" and then "phone", while slot 1 tries only "phone2". If
     * nothing is found the field stays null, so the next call looks again, and callers such as
     * endCall throw NullPointerException.
     */
    protected ITelephony resolveTelephony() {
        if (telephonyService == null) {
            if (slot == 0) {
                if ((telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService("phone1"))) == null) {
                    telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
                }
            } else {
                telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService("phone2"));
            }
        }
        return telephonyService;
    }

    /**
     * There is no fallback: slot 0 uses "isms" and every other slot uses "isms2". A null result
     * leaves the field empty for a later retry.
     */
    protected ISms resolveSms() {
        if (smsService == null) {
            if (slot == 0) {
                smsService = ISms.Stub.asInterface(ServiceManager.checkService("isms"));
            } else {
                smsService = ISms.Stub.asInterface(ServiceManager.checkService("isms2"));
            }
        }
        return smsService;
    }

    /**
     * Slot 0 tries "phone1" and then "phone", while other slots try only "phone2". A null result
     * is not cached, and the getters that dereference it throw NullPointerException.
     */
    protected TelephonyManager resolveTelephonyManager() {
        if (telephonyManager == null) {

            if (slot == 0) {
                telephonyManager = (TelephonyManager) context.getSystemService("phone1");
                if (telephonyManager == null) {
                    telephonyManager = (TelephonyManager) context.getSystemService("phone");
                }
            } else {
                telephonyManager = (TelephonyManager) context.getSystemService("phone2");
            }
        }
        return telephonyManager;
    }

    @Override
    public int getPhoneType() {
        return resolveTelephonyManager().getPhoneType();
    }

    /**
     * Only SIM_STATE_READY counts as available, so a PIN-locked card is present according to
     * hasIccCard but is not available.
     */
    @Override
    public boolean isAvailable() {
        return resolveTelephonyManager().getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    @Override
    public void listen(PhoneStateListener callback, int event) {
        resolveTelephonyManager().listen(callback, event);
    }

    @Override
    public ITelephony getTelephonyService() {
        return resolveTelephony();
    }

    @Override
    public String getIMEI() {
        return resolveTelephonyManager().getDeviceId();
    }

    @Override
    public String getIMSI() {
        return resolveTelephonyManager().getSubscriberId();
    }

    /**
     * Discards the binder's boolean; hangUpCall below makes the same call and returns that result.
     */
    @Override
    public void endCall() throws RemoteException {
        resolveTelephony().endCall();
    }

    @Override
    public boolean hangUpCall() throws RemoteException {
        return resolveTelephony().endCall();
    }

    @Override
    public boolean isRinging() throws RemoteException {
        return resolveTelephony().isRinging();
    }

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

    /**
     * Unlike dailPhone, this method places the call at once and returns true whenever
     * startActivity does not throw.
     */
    @Override
    public boolean phoneCall(Context context, String phoneNumber) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Reads the static ID_ZERO or ID_ONE from the nested SimCardID class by reflection.
            // Any failure, such as a missing class or field, is ignored, and the intent still
            // carries "simSlot".
            Class<?> simCardId = Class.forName("com.android.internal.telephony.RILConstants$SimCardID");
            Serializable id;
            if (slot == 0) {
                id = (Serializable) simCardId.getField("ID_ZERO").get(null);
            } else {
                id = (Serializable) simCardId.getField("ID_ONE").get(null);
            }
            if (id != null) {
                intent.putExtra("simId", id);
            }
        } catch (Exception e1) {
        }
        intent.putExtra("simSlot", slot);

        // Only on this model, and only when both cards report available, the other slot index is
        // passed through SimIdProvider for CALL and sent as "simnum". For example, slot 0 passes 1
        // to denormalizeSlot. The phone card list must hold at least two entries.
        if (DeviceModelMatcher.matchesModel("GT-B9062")) {
            int p = slot;
            List<PhoneCardInterface> phoneCards = dualManager.getPhoneCardsList();
            boolean s0 = phoneCards.get(0).isAvailable();
            boolean s1 = phoneCards.get(1).isAvailable();
            if (s0 && s1) {
                p = SimIdProvider.getInstance().denormalizeSlot(ServiceType.CALL, 1 - p);
                intent.putExtra("simnum", p);
            }
        }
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
        resolveTelephony().silenceRinger();
    }

    @Override
    public void answerRingingCall() throws RemoteException {
        resolveTelephony().answerRingingCall();
    }

    /**
     * Any exception, including a NullPointerException when resolveSms found no service, returns
     * false. True only means sendText returned.
     */
    @Override
    public boolean sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        try {
            resolveSms().sendText(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public boolean sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts,
                                            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        // Follows the same rule: a missing "isms" or "isms2" binder or any error from the call
        // gives false.
        try {
            resolveSms().sendMultipartText(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public SmsMessageBase[] getSmsMessage(Object[] pdus) {
        // PHONE_TYPE_CDMA selects the CDMA parser and every other type selects GSM. Each element
        // must be a byte[], and an empty array gives an empty result.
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
        // Any state other than UNKNOWN or ABSENT, for example PIN_REQUIRED, counts as a card being
        // present.
        int simState = getCardState();
        return simState != TelephonyManager.SIM_STATE_UNKNOWN && simState != TelephonyManager.SIM_STATE_ABSENT;
    }

    @Override
    public int getCardState() {
        return resolveTelephonyManager().getSimState();
    }


    @Override
    public String getCardOperator() {
        return resolveTelephonyManager().getSimOperator();
    }

    @Override
    public int getCallState() {
        return resolveTelephonyManager().getCallState();
    }

    @Override
    public int getNetworkType() {
        return resolveTelephonyManager().getNetworkType();
    }

    @Override
    public int getDataState() {
        return resolveTelephonyManager().getDataState();
    }
}
