/*
 * Represents one SIM slot of a dual-SIM device by choosing per-slot system services by name: slot
 * 0 uses "isms" and "phone1", falling back to "phone", while any other slot uses "isms2" and
 * "phone2". The constructor calls initServices once, and most later methods call it again first,
 * so a handle still null is looked up before use while handles already found are kept. Calls are
 * placed with an ACTION_CALL intent carrying a one-based "simnum" extra, and SMS is handed
 * straight to the slot's ISms binder.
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
import com.qihoo360.mobilesafe.telephony_sumsang_note.DoubleTelephonyManager;

import java.util.ArrayList;

public class SimCardPhone extends PhoneCardInterface {
	/**
	 * Slot 0 selects the first-line service names; any other value, not only 1, selects the names
	 * ending in "2".
	 */
	private final int slotIndex;
	private final Context context;
	private ISms smsService;
	private ITelephony telephony;
	private TelephonyManager telephonyManager;
	private DoubleTelephonyManager manager;
	
	public SimCardPhone(int slot, DoubleTelephonyManager manager) {
		this.slotIndex = slot;
		this.context = manager.context;
		this.manager = manager;
		initServices();
	}
	
	/**
	 * Fills only fields that are still null, so repeating it never replaces a working handle; a
	 * lookup that finds nothing leaves the field null for the next attempt.
	 */
	private void initServices() {
		if (smsService == null) {
			if (slotIndex == 0) {
				smsService = ISms.Stub.asInterface(ServiceManager.checkService("isms"));
			} else {
				smsService = ISms.Stub.asInterface(ServiceManager.checkService("isms2"));
			}
		}
		
		if (telephony == null) {
			if (slotIndex == 0) {
				// Slot 0 tries "phone1" first and falls back to the plain "phone" service, so a
				// device registering only "phone" still resolves; the second slot has no fallback.
				telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone1"));
				if (telephony == null) {
					telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
				}
			} else {
				telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone2"));
			}		
		}
		
		if (telephonyManager == null) {
			if (slotIndex == 0) {
				telephonyManager = (TelephonyManager) context.getSystemService("phone1");
				if (telephonyManager == null) {
					telephonyManager = (TelephonyManager) context.getSystemService("phone");
				}
			} else {
				telephonyManager = (TelephonyManager) context.getSystemService("phone2");
			}
		}
	}

	@Override
	public int getPhoneType() {
		// Relies on the TelephonyManager found by the constructor's initServices and does not
		// retry the lookup itself.
		return telephonyManager.getPhoneType();
	}

	@Override
	public boolean isAvailable() {
		this.initServices();
		// Only SIM_STATE_READY counts as available; locked or absent cards give false.
		return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	@Override
	public void listen(PhoneStateListener phoneStateListener, int e) {
		this.initServices();
		// The listener is registered as given, without unwrapping, on this slot's
		// TelephonyManager; passing LISTEN_NONE as e removes it again.
		telephonyManager.listen(phoneStateListener, e);
	}

	@Override
	public ITelephony getTelephonyService() {
		this.initServices();
		return telephony;
	}

	@Override
	public String getIMEI() {
		this.initServices();
		return telephonyManager.getDeviceId();
	}

	@Override
	public String getIMSI() {
		this.initServices();
		return telephonyManager.getSubscriberId();
	}

	@Override
	public void endCall() throws RemoteException {
		this.initServices();
		telephony.endCall();
	}

	@Override
	public boolean hangUpCall() throws RemoteException {
		this.initServices();
		// Same binder call as endCall, but its boolean result is returned.
		return telephony.endCall();
	}

	@Override
	public boolean isRinging() throws RemoteException {
		this.initServices();
		return telephony.isRinging();
	}

	@Override
	public void dailPhone(Context context, String number) {
		// Opens the dialer with the number filled in without placing the call; fromParts encodes
		// the number as the scheme-specific part, and a failed start is only printed.
		Uri uri = Uri.fromParts("tel", number, null);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	@Override
	public boolean phoneCall(Context context, String number) {
		boolean res = false;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + number));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The slot is sent one-based, so slot 0 becomes simnum 1 and slot 1 becomes simnum 2;
		// unlike dailPhone this places the call and reports false if startActivity throws.
		intent.putExtra("simnum", slotIndex + 1);
		try {
			context.startActivity(intent);
			res = true;
		} catch (Exception e) {
			e.printStackTrace();
			res = false;
		}
		return res;
	}

	@Override
	public void silenceRinger() throws RemoteException {
		this.initServices();
		telephony.silenceRinger();
	}

	@Override
	public void answerRingingCall() throws RemoteException {
		this.initServices();
		telephony.answerRingingCall();		
	}

	@Override
	public boolean sendTextMessage(String destinationAddress, String scAddress,
			String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
		this.initServices();
		boolean res = false;
		try {
			// True when the ISms binder accepts the request; a RemoteException, or any other
			// exception such as a binder still null after initServices, gives false.
			smsService.sendText(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
			res = true;
		} catch (Exception e) {
			res = false;
		}
		return res;
	}

	@Override
	public boolean sendMultipartTextMessage(String destinationAddress,
			String scAddress, ArrayList<String> textParts,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		this.initServices();
		boolean res = false;
		try {
			smsService.sendMultipartText(destinationAddress, scAddress, textParts, sentIntents, deliveryIntents);
			res = true;
		} catch (Exception e) {
			res = false;
		}
		return res;
	}

	@Override
	public SmsMessageBase[] getSmsMessage(Object[] pdus) {
		SmsMessageBase[] messages = null;
		// The parser follows this slot's reported phone type: the CDMA parser for CDMA, the GSM
		// parser for anything else; the result length equals pdus.length.
		if (this.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) { // phone type is cdma
	        messages = new SmsMessage[pdus.length];
	        for (int i = 0; i < pdus.length; i++) {
	            messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
	        }
	    } else {  // not cdma
	        messages = new com.android.internal.telephony.gsm.SmsMessage[pdus.length];
	        for (int i = 0; i < pdus.length; i++) {
	            messages[i] = com.android.internal.telephony.gsm.SmsMessage.createFromPdu((byte[])pdus[i]);
	        }
	    }
		return messages;
	}

	@Override
	public boolean hasIccCard() {
		// Any state other than ABSENT or UNKNOWN, including the locked states, counts as a card in
		// the slot.
		int cardState = this.getCardState();
		return !(cardState == TelephonyManager.SIM_STATE_ABSENT) && !(cardState == TelephonyManager.SIM_STATE_UNKNOWN);
	}

	@Override
	public int getCardState() {
		this.initServices();
		return telephonyManager.getSimState();
	}

	@Override
	public String getCardOperator() {
		this.initServices();
		return telephonyManager.getSimOperator();
	}

	@Override
	public int getCallState() {
		this.initServices();
		return telephonyManager.getCallState();		
	}

	@Override
	public int getNetworkType() {
		this.initServices();
		return telephonyManager.getNetworkType();
	}

	@Override
	public int getDataState() {
		this.initServices();
		return telephonyManager.getDataState();
	}

}
