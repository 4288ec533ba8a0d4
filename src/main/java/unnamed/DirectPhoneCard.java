/*
 * Implements the phone card interface for one SIM by delegating to the default TelephonyManager,
 * the default SmsManager and the ITelephony binder registered as the "phone" service. The
 * constructor resolves all three once from the manager's context. The binder-backed methods look
 * the binder up again whenever the cached reference is null, and isAvailable does the same for the
 * TelephonyManager. None of these calls passes subId, so every query and command reaches whichever
 * SIM the default APIs serve.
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
import com.qihoo360.mobilesafe.telephony_samsung.DoubleTelephonyManager;

import java.util.ArrayList;

public class DirectPhoneCard extends PhoneCardInterface {
	protected int subId;

	protected ITelephony telephonyService;
	protected SmsManager smsManager;
	protected TelephonyManager telephonyManager;

	DoubleTelephonyManager manager;

	public DirectPhoneCard(int sub, DoubleTelephonyManager manager) {
		subId = sub;
		this.manager = manager;

		// checkService returns null when no "phone" service is registered, and asInterface then
		// yields null; the binder methods below retry the lookup in that case.
		telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		smsManager = SmsManager.getDefault();

		telephonyManager = (TelephonyManager) manager.context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public int getPhoneType() {
		return telephonyManager.getPhoneType();
	}

	@Override
	public boolean isAvailable() {
		// Fetched again because the cached reference may be null; only SIM_STATE_READY counts as
		// available, so PIN-locked or absent cards report false.
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) manager.context.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	@Override
	public void listen(PhoneStateListener listener, int events) {
		telephonyManager.listen(listener, events);
	}

	@Override
	public ITelephony getTelephonyService() {
		return ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
	}

	@Override
	public String getIMEI() {
		return telephonyManager.getDeviceId();
	}

	@Override
	public String getIMSI() {
		return telephonyManager.getSubscriberId();
	}

	@Override
	public void endCall() throws RemoteException {
		// Retry the lookup if no binder was obtained earlier; the same guard precedes each binder
		// call below.
		if (telephonyService == null) {
			telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		}
		telephonyService.endCall();
	}

	@Override
	public boolean hangUpCall() throws RemoteException {
		if (telephonyService == null) {
			telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		}
		// Unlike endCall, this reports the boolean that the binder returns for the end-call
		// request.
		return telephonyService.endCall();
	}

	@Override
	public boolean isRinging() throws RemoteException {
		if (telephonyService == null) {
			telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		}
		return telephonyService.isRinging();
	}

	@Override
	public void dailPhone(Context context, String number) {
		Uri uri = Uri.fromParts("tel", number, null);
		// ACTION_DIAL only opens the dialer with the number filled in and places no call; a launch
		// failure is printed and swallowed.
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean phoneCall(Context context, String number) {
		boolean returnValue = true;
		Intent phoneIntent = new Intent();
		phoneIntent.setAction(Intent.ACTION_CALL);
		phoneIntent.setData(Uri.parse("tel:" + number));
		// FLAG_ACTIVITY_NEW_TASK lets the call start from a non-activity context such as a service
		// or receiver.
		phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		phoneIntent.putExtra("simnum", 1);
		try {
			context.startActivity(phoneIntent);
		} catch (Exception e) {
			e.printStackTrace();
			// Any launch failure, such as no handler or a missing call permission, turns into a
			// false result.
			returnValue = false;
		}

		return returnValue;
	}

	@Override
	public void silenceRinger() throws RemoteException {
		if (telephonyService == null) {
			telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		}
		telephonyService.silenceRinger();
	}

	@Override
	public void answerRingingCall() throws RemoteException {
		if (telephonyService == null) {
			telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		}
		telephonyService.answerRingingCall();
	}

	@Override
	public boolean sendTextMessage(String destinationAddress , String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
		boolean returnValue = false;
		try {
			smsManager.sendTextMessage( destinationAddress,  scAddress,  text,  sentIntent,  deliveryIntent);
			// True only means SmsManager accepted the request without throwing; send and delivery
			// outcomes arrive through the pending intents.
			returnValue = true;
		} catch (Exception e) {

		}
		return returnValue;
	}

	@Override
	public boolean sendMultipartTextMessage(String destinationAddress , String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		boolean returnValue = false;
		try {
			smsManager.sendMultipartTextMessage( destinationAddress,  scAddress,  parts,  sentIntents,  deliveryIntents);
			returnValue = true;
		} catch (Exception e) {

		}
		return returnValue;
	}

	@Override
	public SmsMessageBase[] getSmsMessage(Object[] message){
		// Chooses the PDU parser by radio type: CDMA phones use the CDMA parser and every other
		// type uses the GSM one. Each element must be a byte[] or the cast throws, and an empty
		// input gives an empty array.
		if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
			SmsMessage[] messages = new SmsMessage[message.length];
			for (int i = 0; i < message.length; i++) {
				messages[i] = SmsMessage.createFromPdu((byte[]) message[i]);
			}
			return messages;
		} else {
			com.android.internal.telephony.gsm.SmsMessage[] messages = new com.android.internal.telephony.gsm.SmsMessage[message.length];
			for (int i = 0; i < message.length; i++) {
				messages[i] = com.android.internal.telephony.gsm.SmsMessage.createFromPdu((byte[]) message[i]);
			}
			return messages;
		}
	}
	@Override
	public boolean hasIccCard() {
		int state = getCardState();
		// Any state other than absent or unknown counts as a card, so a PIN-locked or
		// network-locked SIM returns true here while isAvailable returns false.
		return (state != TelephonyManager.SIM_STATE_ABSENT)
				&& (state != TelephonyManager.SIM_STATE_UNKNOWN);
	}

	@Override
	public int getCardState() {
		return telephonyManager.getSimState();
	}

	@Override
	public String getCardOperator() {
		return telephonyManager.getSimOperator();
	}

	@Override
	public int getCallState() {
		return telephonyManager.getCallState();
	}

	@Override
	public int getNetworkType() {
		return telephonyManager.getNetworkType();
	}

	@Override
	public int getDataState() {
		return telephonyManager.getDataState();
	}

}
