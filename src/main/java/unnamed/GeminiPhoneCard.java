/*
 * Wraps one SIM slot of a dual-SIM phone behind PhoneCardInterface, forwarding each query and
 * action to the per-slot Gemini methods of TelephonyManagerEx, ITelephony or GeminiSmsManager with
 * the slot index. The slot is fixed at construction, and every per-slot call reads it through
 * getSlotId, so a subclass overriding that method redirects them all. The constructor takes its
 * Context from the DoubleTelephonyManager it is given. The call-control methods look up the cached
 * ITelephony binder again whenever it is null.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.os.Build;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.telephony.gemini.GeminiSmsManager;
import com.mediatek.telephony.TelephonyManagerEx;

import com.android.internal.telephony.legacy.ITelephony;
import com.android.internal.telephony.SmsMessageBase;
import com.android.internal.telephony.cdma.SmsMessage;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephony_mtk.DoubleTelephonyManager;

import java.util.ArrayList;

public class GeminiPhoneCard extends PhoneCardInterface {

    private final int slotId;
    protected TelephonyManagerEx telephonyManager;
    protected SmsManager smsManager;
    protected ITelephony telephonyService;
    DoubleTelephonyManager dualTelephony;

    public GeminiPhoneCard(final int slotId, DoubleTelephonyManager dualTm) {
        this.slotId = slotId;
        dualTelephony = dualTm;
        // ServiceManager.checkService returns null when the service is not registered, so this
        // field can start out null; the call-control methods below fetch it again before use.
        telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
        smsManager = SmsManager.getDefault();
        telephonyManager = new TelephonyManagerEx(dualTelephony.context);
    }

    @Override
    public int getPhoneType() {
        return telephonyManager.getPhoneTypeGemini(getSlotId());
    }

    @Override
    public boolean isAvailable() {
        // Only SIM_STATE_READY counts as available; a locked card does not, unlike in hasIccCard.
        return telephonyManager.getSimStateGemini(getSlotId()) == TelephonyManager.SIM_STATE_READY;
    }

    @Override
    public void listen(PhoneStateListener listener, int events) {
        telephonyManager.listenGemini(listener, events, getSlotId());
    }

    @Override
    public ITelephony getTelephonyService() {
        // Looks the binder up afresh on every call and does not refresh the cached field.
        return ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
    }

    @Override
    public String getIMEI() {
        try {
            // Any Throwable, including a missing Gemini method on a device without this extension,
            // yields an empty string instead of propagating.
            return telephonyManager.getDeviceIdGemini(getSlotId());
        } catch (Throwable throwable) {
            return "";
        }
    }

    @Override
    public String getIMSI() {
        try {
            return telephonyManager.getSubscriberIdGemini(getSlotId());
        } catch (Throwable throwable) {
            return "";
        }
    }


    @Override
    public void endCall() throws RemoteException {
        if (telephonyService == null) {
            telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
        }
        // The boolean result of endCallGemini is dropped here; hangUpCall returns it.
        telephonyService.endCallGemini(getSlotId());
    }

    @Override
    public boolean hangUpCall() throws RemoteException {
        if (telephonyService == null) {
            telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
        }
        return telephonyService.endCallGemini(getSlotId());
    }

    @Override
    public boolean isRinging() throws RemoteException {
        if (telephonyService == null) {
            telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
        }
        return telephonyService.isRingingGemini(getSlotId());
    }

    @Override
    public void dailPhone(Context mContext, String number) {
        // Opens the dialer with the number filled in but neither places the call nor selects a
        // slot; a failed startActivity is only logged.
        Uri uri = Uri.fromParts("tel", number, null);
        Intent i = new Intent(Intent.ACTION_DIAL, uri);
        try {
            mContext.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean phoneCall(Context context, String number) {
        // Turns URL-encoded hashes back into '#', so "12%233" becomes "12#3" before dialing.
        String modifiedNumber = number.replaceAll("%23", "#");

        // Below API 15 the call is handed to the phone app by broadcast, with the slot in the
        // "simId" extra; from API 15 on, an ACTION_CALL activity carries it in
        // "com.android.phone.extra.slot". In both paths true only means the intent was dispatched
        // without an exception, not that the call connected.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                Intent intent = new Intent();
                intent.setAction("out_going_call_to_phone_app");
                intent.putExtra("number", modifiedNumber);
                intent.putExtra("simId", getSlotId());
                intent.putExtra("launch_from_dialer", true);
                intent.putExtra("is_sip_call", false);
                context.sendBroadcast(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else {
            try {
                Uri uri = Uri.fromParts("tel", modifiedNumber, null);
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                intent.putExtra("com.android.phone.extra.slot", getSlotId());
                // NEW_TASK is needed because the given context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("com.android.phone.extra.video", false);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    public void silenceRinger() throws RemoteException {
        if (telephonyService == null) {
            telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
        }
        telephonyService.silenceRingerGemini(getSlotId());
    }

    @Override
    public void answerRingingCall() throws RemoteException {
        if (telephonyService == null) {
            telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
        }
        telephonyService.answerRingingCallGemini(getSlotId());
    }

    @Override
    public boolean sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        boolean sent = false;
        try {
            // Any exception is swallowed and reported only as false; true means the request was
            // handed off, not that it was delivered.
            GeminiSmsManager.sendTextMessageGemini(destinationAddress, scAddress, text, getSlotId(), sentIntent, deliveryIntent);
            sent = true;
        } catch (Exception ex) {
        }

        return sent;
    }

    @Override
    public boolean sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        boolean sent = false;
        try {
            // Same contract as sendTextMessage; the part and intent lists are passed to
            // GeminiSmsManager together with this card's slot.
            GeminiSmsManager.sendMultipartTextMessageGemini(destinationAddress, scAddress, parts, getSlotId(), sentIntents, deliveryIntents);
            sent = true;
        } catch (Exception ex) {
        }
        return sent;
    }

    @Override
    public SmsMessageBase[] getSmsMessage(Object[] pdus) {
        // The parser is chosen by this slot's phone type: CDMA gets the cdma SmsMessage,
        // everything else the gsm one. Each element of pdus must be a byte array or the cast
        // throws ClassCastException; an empty array gives an empty result.
        if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            SmsMessage[] messages = new SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                byte[] pdu = (byte[]) pdus[i];
                messages[i] = SmsMessage.createFromPdu(pdu);
            }

            return messages;
        } else {
            com.android.internal.telephony.gsm.SmsMessage[] messages = new com.android.internal.telephony.gsm.SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                byte[] pdu = (byte[]) pdus[i];
                messages[i] = com.android.internal.telephony.gsm.SmsMessage.createFromPdu(pdu);
            }

            return messages;
        }
    }

    @Override
    public boolean hasIccCard() {
            final int state = getCardState();
            // Anything other than ABSENT or UNKNOWN counts as a card, so a PIN-locked card
            // (SIM_STATE_PIN_REQUIRED) returns true here while isAvailable returns false.
            return !(state == TelephonyManager.SIM_STATE_ABSENT || state == TelephonyManager.SIM_STATE_UNKNOWN);
    }

    @Override
    public int getCardState() {
        return telephonyManager.getSimStateGemini(getSlotId());
    }

    @Override
    public String getCardOperator() {
        return telephonyManager.getSimOperatorGemini(getSlotId());
    }

    @Override
    public int getCallState() {
        return telephonyManager.getCallStateGemini(getSlotId());
    }

    @Override
    public int getNetworkType() {
        return telephonyManager.getNetworkTypeGemini(getSlotId());
    }

    @Override
    public int getDataState() {
        return telephonyManager.getDataStateGemini(getSlotId());
    }

    protected int getSlotId() {
        return slotId;
    }
}
