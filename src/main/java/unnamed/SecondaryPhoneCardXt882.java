/*
 * Implements the second-slot card by sending each query to vendor objects bound to the "phone2"
 * service. A SecondaryTelephonyManager provides SIM, call, network and data state and takes
 * listeners; a cached ITelephony binder handles call control; the secondary SMS manager sends
 * messages. The radio type is not queried but derived from the inherited primary TelephonyManager,
 * and both the dialing extra and PDU parsing follow that derived type. The binder is looked up at
 * construction and again by the call-control methods when it is still null.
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
import com.motorola.android.telephony.SecondarySmsManager;
import com.motorola.android.telephony.SecondaryTelephonyManager;
import com.qihoo360.mobilesafe.telephony_xt882.DoubleTelephonyManager;

import java.util.ArrayList;

/**
 * Second card on dual-SIM devices served by the vendor "phone2" telephony service and the
 * secondary SMS manager.
 */
public class SecondaryPhoneCardXt882 extends PrimaryPhoneCard{
	/**
	 * Call-control binder; endCall, hangUpCall, isRinging, silenceRinger and answerRingingCall
	 * look it up again when it is null.
	 */
	private ITelephony secondaryTelephonyService;
	/**
	 * Fetched once in the constructor and never looked up again.
	 */
	private SecondarySmsManager secondarySmsManager;
	private SecondaryTelephonyManager secondaryTelephonyManager;
	public SecondaryPhoneCardXt882(int phoneId,DoubleTelephonyManager tm2) {
		super(phoneId,tm2);
		// Null when the device has no "phone2" service; isAvailable retries, but the other getters
		// do not.
		secondaryTelephonyManager = (SecondaryTelephonyManager) tm2.appContext.getSystemService("phone2");
		secondarySmsManager=SecondarySmsManager.getDefault();
		// getService is used here rather than checkService, so the lookup may wait for "phone2" to
		// register.
		secondaryTelephonyService=ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
	}
	@Override
	public int getPhoneType() {
		// The radio type is assumed to be the opposite of the primary card's: GSM primary gives
		// CDMA here, and any other type gives GSM.
		return telephonyManager.getPhoneType()==TelephonyManager.PHONE_TYPE_GSM?TelephonyManager.PHONE_TYPE_CDMA:TelephonyManager.PHONE_TYPE_GSM;
	}

	@Override
	public boolean isAvailable() {
		if(secondaryTelephonyManager==null)secondaryTelephonyManager = (SecondaryTelephonyManager) telephonyManager2.appContext.getSystemService("phone2");
		if(secondaryTelephonyManager==null)return false;
		// Only READY counts; any other state, such as PIN_REQUIRED or ABSENT, reports the card as
		// unavailable.
		return secondaryTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	@Override
	public void listen(PhoneStateListener listener, int events) {
		// Listeners go to the secondary manager, so the callbacks describe this card rather than
		// the primary one.
		secondaryTelephonyManager.listen(listener, events);		
	}
	@Override
	public ITelephony getTelephonyService() {
		// Always a fresh lookup of "phone2", not the cached field.
		return  ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
	}

	@Override
	public String getIMEI() {
		// Device id as reported for the second slot by the secondary manager.
		return secondaryTelephonyManager.getDeviceId();
	}
	@Override
	public String getIMSI() {
		return secondaryTelephonyManager.getSubscriberId();		
	}

	@Override
	public void endCall() throws RemoteException {
		if(secondaryTelephonyService==null)secondaryTelephonyService=ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
		secondaryTelephonyService.endCall();
	}	
	@Override
	public boolean hangUpCall() throws RemoteException {
		if(secondaryTelephonyService==null)secondaryTelephonyService=ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
		// Same binder call as endCall, but its boolean result is passed back.
		return secondaryTelephonyService.endCall();
	}
	@Override
	public boolean isRinging() throws RemoteException {
		// The fallback looks up "phone2" again after a failed construction lookup.
		if(secondaryTelephonyService==null)secondaryTelephonyService=ITelephony.Stub.asInterface(ServiceManager.checkService("phone2"));
		return secondaryTelephonyService.isRinging();
	}

	@Override
	public boolean phoneCall(Context context,String number) {
		// Returns false only when startActivity throws, for example when no activity handles
		// ACTION_CALL.
		boolean ret = true;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + number));
		// NEW_TASK lets the call screen start from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The radio tag comes from the inverted getPhoneType above.
		if (getPhoneType()==TelephonyManager.PHONE_TYPE_CDMA) {
			intent.putExtra("phone", "CDMA");
		} else {
			intent.putExtra("phone", "GSM");
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	@Override
	public void silenceRinger() throws RemoteException {
		if(secondaryTelephonyService==null)secondaryTelephonyService=ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
		secondaryTelephonyService.silenceRinger();
	}
	@Override
	public void answerRingingCall() throws RemoteException {
		if(secondaryTelephonyService==null)secondaryTelephonyService=ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
		secondaryTelephonyService.answerRingingCall();
	}
	@Override
	public boolean sendTextMessage(String destinationAddress,
			String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		boolean result=true;
		try{
			// Goes through the vendor secondary SMS manager, so the message is sent over this
			// card.
			secondarySmsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
		}catch(Exception e){
			// Any failure, including a null manager, is reported as false.
			result=false;
		}
		return result;
	}
	@Override
	public boolean sendMultipartTextMessage(String destinationAddress,
			String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		boolean result=true;
		try{
			// Any exception, as with single messages, turns into false rather than propagating.
			secondarySmsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
		}catch(Exception e){
			result=false;
		}
		return result;
	}
	@Override
	public SmsMessageBase[] getSmsMessage(Object[] pdus) {
		
		// The parser follows the inverted radio type, so PDUs received for this card are read in
		// the format opposite to the primary's.
		if(this.getPhoneType()==TelephonyManager.PHONE_TYPE_CDMA){
			// One message per PDU, in the same order; each element must be a byte[].
			SmsMessage[] msgs = new SmsMessage[pdus.length];
			for (int i = 0; i < pdus.length; i++) {
				byte[] pdu = (byte[]) pdus[i];
				msgs[i] = SmsMessage.createFromPdu(pdu);
			}
			return msgs;
		}else {
			com.android.internal.telephony.gsm.SmsMessage[] msgs = new com.android.internal.telephony.gsm.SmsMessage[pdus.length];
			for (int i = 0; i < pdus.length; i++) {
				byte[] pdu = (byte[]) pdus[i];
				msgs[i] =com.android.internal.telephony.gsm.SmsMessage.createFromPdu(pdu);
			}
			return msgs;
		}
	}
	@Override
	public boolean hasIccCard() {
		int simState = getCardState();
		// Same presence rule as the primary card, applied to the "phone2" SIM state.
		return !(simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN);
	}
	@Override
	public int getCardState() {
		// No null retry, unlike isAvailable; throws if "phone2" was missing.
		return secondaryTelephonyManager.getSimState();
	}

	@Override
	public String getCardOperator() {
		return secondaryTelephonyManager.getSimOperator();
	}

	@Override
	public int getCallState() {
		// Call state for this card alone, from the secondary manager.
		return secondaryTelephonyManager.getCallState();
	}

	@Override
	public int getNetworkType() {
		return secondaryTelephonyManager.getNetworkType();
	}
	@Override
	public int getDataState() {
		return secondaryTelephonyManager.getDataState();
	}
}
