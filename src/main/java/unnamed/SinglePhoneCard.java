/*
 * Implements the phone-card operations for a single line on top of the default Android services:
 * the TelephonyManager from the application context, the "phone" ITelephony binder and the default
 * SmsManager. Each is looked up in the constructor and cached in a field, and most methods look it
 * up again when the field is still null, so a service that was not ready at construction can be
 * picked up later. The fields are protected so a subclass can reuse the slot, manager and cached
 * handles; SecondaryPhoneCard does so in its own phone type check.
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
import com.qihoo360.mobilesafe.telephony_xt800.DoubleTelephonyManager;

import java.util.ArrayList;

public class SinglePhoneCard extends PhoneCardInterface {
	protected int slot;
	protected TelephonyManager telephonyManager;
	protected ITelephony telephony;
	protected SmsManager smsManager;
	DoubleTelephonyManager manager;
	
	public SinglePhoneCard(int slot, DoubleTelephonyManager manager) {
		this.slot = slot;
		this.manager = manager;
		// A null binder here is looked up again by each call-control method before use.
		telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		smsManager = SmsManager.getDefault();
		telephonyManager = (TelephonyManager)manager.appContext.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	@Override
	public int getPhoneType() {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager)manager.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return telephonyManager.getPhoneType();
	}

	@Override
	public boolean isAvailable() {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager)manager.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		}
		// Guards against a still-null manager by returning false; only SIM_STATE_READY counts as
		// available.
		return telephonyManager != null ? telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY : false;
	}

	@Override
	public ITelephony getTelephonyService() {
		// Always performs a fresh "phone" lookup and leaves the cached telephony field unchanged.
		return ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));		
	}

	@Override
	public String getIMEI() {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager)manager.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return telephonyManager.getDeviceId();
	}

	@Override
	public String getIMSI() {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager)manager.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return telephonyManager.getSubscriberId();
	}

	@Override
	public void endCall() throws RemoteException {
		if (telephony == null) {
			telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		}
		telephony.endCall();
	}

	@Override
	public boolean hangUpCall() throws RemoteException {
		if (telephony == null) {
			telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));			
		}
		// Same binder call as endCall, but the boolean result is passed back to the caller.
		return telephony.endCall();
	}

	@Override
	public boolean isRinging() throws RemoteException {
		if (telephony == null) {
			telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		} 
		return telephony.isRinging();
	}

	@Override
	public void dailPhone(Context context, String number) {
		// Only opens the dialer with the number filled in; the call is not placed, and a failed
		// start is printed and otherwise ignored.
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
		boolean res;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + number));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The extra tells the call activity which line type to use: CDMA sends "CDMA", and every
		// other type, including PHONE_TYPE_NONE, sends "GSM".
		if (this.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
			intent.putExtra("phone", "CDMA");
		} else {
			intent.putExtra("phone", "GSM");
		}
		// Any exception from startActivity is printed and turned into false, so true only means
		// the activity was started.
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
		if (telephony == null) {
			telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));			
		}
		telephony.silenceRinger();		
	}

	@Override
	public void answerRingingCall() throws RemoteException {
		if (telephony == null) {
			telephony = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));			
		}
		telephony.answerRingingCall();		
	}

	@Override
	public boolean sendTextMessage(String destinationAddress, String scAddress,
			String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
		boolean res = false;
		try {
			// Uses the device-default SmsManager; true means the call returned without throwing,
			// while the send and delivery outcomes arrive later through the pending intents.
			smsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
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
		boolean res = false;
		try {
			// Same contract as sendTextMessage: any exception, such as a mismatch between the
			// parts and intent lists, becomes false.
			smsManager.sendMultipartTextMessage(destinationAddress, scAddress, textParts, sentIntents, deliveryIntents);
			res = true;
		} catch (Exception e) {
			res = false;
		}
		return res;
	}

	@Override
	public SmsMessageBase[] getSmsMessage(Object[] pdus) {
		SmsMessageBase[] messages = null;
		// Chooses the parser from this line's phone type; each element of pdus must be a byte[] or
		// the cast throws, and an empty array gives an empty result.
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
		// Every state except ABSENT and UNKNOWN, such as PIN_REQUIRED or READY, counts as a card
		// being present.
		return !(cardState == TelephonyManager.SIM_STATE_ABSENT) 
				&& !(cardState == TelephonyManager.SIM_STATE_UNKNOWN);
	}

	@Override
	public int getCardState() {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager)manager.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return telephonyManager.getSimState();
	}

	@Override
	public String getCardOperator() {
		return telephonyManager.getSimOperator();
	}

	@Override
	public int getCallState() {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager)manager.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return telephonyManager.getCallState();		
	}

	@Override
	public void listen(PhoneStateListener phoneStateListener, int e) {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager)manager.appContext.getSystemService(Context.TELEPHONY_SERVICE);			
		}
		// Registers the listener unchanged on the default TelephonyManager; passing LISTEN_NONE as
		// e removes an earlier registration of the same listener.
		telephonyManager.listen(phoneStateListener, e);
	}

	@Override
	public int getNetworkType() {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager)manager.appContext.getSystemService(Context.TELEPHONY_SERVICE);			
		}
		return telephonyManager.getNetworkType();
	}
	
	@Override
	public int getDataState() {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager)manager.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return telephonyManager.getDataState();
	}

}
