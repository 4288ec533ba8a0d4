/*
 * Drives the second line of a dual-line device through services registered under the name "phone2"
 * instead of the default ones. It extends SinglePhoneCard, so the slot, manager and primary
 * TelephonyManager set up by the parent stay available. State queries and listener registration go
 * through a SecondaryTelephonyManager, sending SMS goes through a SecondarySmsManager, and call
 * control goes through an ITelephony binder. Each handle is looked up in the constructor and
 * looked up again on first use if it is still null, so callers need no setup order beyond
 * construction.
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

import com.android.internal.telephony.legacy.ITelephony;
import com.android.internal.telephony.SmsMessageBase;
import com.android.internal.telephony.cdma.SmsMessage;
import com.motorola.telephony.SecondarySmsManager;
import com.motorola.telephony.SecondaryTelephonyManager;
import com.qihoo360.mobilesafe.telephony_xt800.DoubleTelephonyManager;
import com.qihoo360.mobilesafe.telephony_xt800.PhoneStateListenerProxy;

import java.util.ArrayList;

public class SecondaryPhoneCard extends SinglePhoneCard {
	
	/**
	 * Handle for state queries and listener registration on the second line; it stays null until
	 * the "phone2" system service resolves, and each getter retries the lookup.
	 */
	private SecondaryTelephonyManager secondaryTelephonyManager;
	private SecondarySmsManager secondarySmsManager;
	/**
	 * Cached binder for call control on the second line, shared by endCall, hangUpCall, isRinging,
	 * silenceRinger and answerRingingCall.
	 */
	private ITelephony secondaryTelephony;
	
	/**
	 * The parent constructor runs first, so the primary TelephonyManager, default SmsManager and
	 * "phone" binder are also set; the three second-line handles may be null here and are retried
	 * lazily.
	 */
	public SecondaryPhoneCard(int slot, DoubleTelephonyManager manager) {
		super(slot, manager);
		secondaryTelephonyManager = (SecondaryTelephonyManager)manager.appContext.getSystemService("phone2");
		secondarySmsManager = SecondarySmsManager.getDefault();
		secondaryTelephony = ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
	}
	
	/**
	 * Derives the second line's type from the primary TelephonyManager instead of asking "phone2":
	 * a primary PHONE_TYPE_GSM yields PHONE_TYPE_CDMA, and any other primary type, including NONE,
	 * yields PHONE_TYPE_GSM.
	 */
	@Override
	public int getPhoneType() {
		if (this.telephonyManager == null) {
			this.telephonyManager = (TelephonyManager)manager.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM 
				? TelephonyManager.PHONE_TYPE_CDMA 
				: TelephonyManager.PHONE_TYPE_GSM;
	}

	@Override
	public boolean isAvailable() {
		if (secondaryTelephonyManager == null) {
			secondaryTelephonyManager = (SecondaryTelephonyManager)manager.appContext.getSystemService("phone2");
		}
		// Returns false instead of throwing when "phone2" is still unavailable; only
		// SIM_STATE_READY counts, so a PIN-locked or absent card reports false.
		return secondaryTelephonyManager != null ? secondaryTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY : false;
	}
	
	@Override
	public void listen(PhoneStateListener phoneStateListener, int e) {
		if (secondaryTelephonyManager == null) {
			secondaryTelephonyManager = (SecondaryTelephonyManager) manager.appContext.getSystemService("phone2");
		}
		// Expects a PhoneStateListenerProxy and registers the listener it wraps rather than the
		// argument itself; any other PhoneStateListener subclass throws ClassCastException at the
		// cast.
		secondaryTelephonyManager.listen(((PhoneStateListenerProxy)phoneStateListener).getPhoneStateListener(), e);
	}
	
	@Override
	public ITelephony getTelephonyService() {
		// Looks up a fresh "phone2" binder on each call and does not store it in the cached field
		// used by the call-control methods.
		return ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
	}
	
	@Override
	public String getIMEI() {
		if (secondaryTelephonyManager == null) {
			secondaryTelephonyManager = (SecondaryTelephonyManager) manager.appContext.getSystemService("phone2");
		}
		return secondaryTelephonyManager.getDeviceId();
	}
	
	@Override
	public String getIMSI() {
		if (secondaryTelephonyManager == null) {
			secondaryTelephonyManager = (SecondaryTelephonyManager) manager.appContext.getSystemService("phone2");
		}
		return secondaryTelephonyManager.getSubscriberId();
	}
	
	@Override
	public void endCall() throws RemoteException {
		if (secondaryTelephony == null) {
			this.secondaryTelephony = ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
		}
		secondaryTelephony.endCall();
	}
	
	@Override
	public boolean hangUpCall() throws RemoteException {
		if (secondaryTelephony == null) {
			this.secondaryTelephony = ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
		}
		// Same binder call as endCall, but the boolean result is passed back to the caller.
		return secondaryTelephony.endCall();
	}
	
	@Override
	public boolean isRinging() throws RemoteException {
		if (this.secondaryTelephony == null) {
			// A null field here is filled from the "phone2" service, and
			// other methods then use that cached binder.
			this.secondaryTelephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone2"));
		}
		return this.secondaryTelephony.isRinging();
	}
	
	@Override
	public boolean phoneCall(Context context, String number) {
		boolean bSuccess;
		Intent intent = new Intent();
		intent.setAction("android.intent.action.CALL");
		intent.setData(Uri.parse("tel:" + number));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The "phone" extra follows the derived type, so with a GSM primary line this card
		// requests "CDMA"; any exception from startActivity is printed and reported as false.
		if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
			intent.putExtra("phone", "CDMA");
		} else {
			intent.putExtra("phone", "GSM");
		}
		try {
			context.startActivity(intent);
			bSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
			bSuccess = false;
		}
		return bSuccess;
	}
	
	@Override
	public void silenceRinger() throws RemoteException {
		if (secondaryTelephony == null) {
			this.secondaryTelephony = ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
		}
		secondaryTelephony.silenceRinger();
	}
	
	@Override
	public void answerRingingCall() throws RemoteException {
		if (secondaryTelephony == null) {
			this.secondaryTelephony = ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
		}
		secondaryTelephony.answerRingingCall();
	}
	
	@Override
	public boolean sendTextMessage(String destinationAddress, String scAddress,
			String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
		boolean bSuccess;
		try {
			// True only means the secondary SMS manager accepted the request without throwing; the
			// actual send and delivery outcomes arrive later through sentIntent and
			// deliveryIntent.
			secondarySmsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
			bSuccess = true;
		} catch (Exception e) {
			bSuccess = false;
		}
		return bSuccess;
	}
	
	@Override
	public boolean sendMultipartTextMessage(String destinationAddress, String scAddress,
			ArrayList<String> textParts, ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		boolean bSuccess;
		try {
			// Same contract as sendTextMessage: any exception becomes false.
			secondarySmsManager.sendMultipartTextMessage(destinationAddress, scAddress, textParts, sentIntents, deliveryIntents);
			bSuccess = true;
		} catch (Exception e) {
			bSuccess = false;
		}
		return bSuccess;
	}
	
	@Override
	public SmsMessageBase[] getSmsMessage(Object[] pdus) {
		SmsMessageBase[] messages = null;
		// The parser follows the derived type, so with a GSM primary line the PDUs are parsed as
		// CDMA; the result has pdus.length entries, an empty input gives an empty array, and a
		// non-byte[] element throws ClassCastException.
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
		int cardState = this.getCardState();
		// Every state except ABSENT and UNKNOWN counts as a card being present, so PIN_REQUIRED,
		// PUK_REQUIRED, NETWORK_LOCKED and READY all return true.
		return !(cardState == TelephonyManager.SIM_STATE_ABSENT) 
				&& !(cardState == TelephonyManager.SIM_STATE_UNKNOWN);
	}
	
	/**
	 * This and the remaining getters share one pattern: re-resolve "phone2" when the cached
	 * manager is null, then return the secondary manager's value for this line.
	 */
	@Override
	public int getCardState() {
		if (secondaryTelephonyManager == null) {
			this.secondaryTelephonyManager = (SecondaryTelephonyManager)manager.appContext.getSystemService("phone2");			
		}
		return secondaryTelephonyManager.getSimState();
	}
	
	@Override
	public String getCardOperator() {
		if (secondaryTelephonyManager == null) {
			this.secondaryTelephonyManager = (SecondaryTelephonyManager)manager.appContext.getSystemService("phone2");
		}		
		return secondaryTelephonyManager.getSimOperator();
	}
	
	@Override
	public int getCallState() {
		if (secondaryTelephonyManager == null) {
			this.secondaryTelephonyManager = (SecondaryTelephonyManager)manager.appContext.getSystemService("phone2");
		}				
		return secondaryTelephonyManager.getCallState();
	}
	
	@Override
	public int getNetworkType() {
		if (secondaryTelephonyManager == null) {
			this.secondaryTelephonyManager = (SecondaryTelephonyManager)manager.appContext.getSystemService("phone2");
		}				
		return secondaryTelephonyManager.getNetworkType();
	}
	
	@Override
	public int getDataState() {
		if (secondaryTelephonyManager == null) {
			this.secondaryTelephonyManager = (SecondaryTelephonyManager)manager.appContext.getSystemService("phone2");
		}				
		return secondaryTelephonyManager.getDataState();
	}
	
}
