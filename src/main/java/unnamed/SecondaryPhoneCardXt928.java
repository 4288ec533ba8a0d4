/*
 * Gives the second SIM slot the card interface. It runs the first-card constructor, then fetches
 * second-slot counterparts: the TelephonyManager registered as "phone2", an SmsManager obtained by
 * reflection, and the "phone2" ITelephony binder. Every method except dailPhone is overridden to
 * use them. getPhoneType still reads the inherited first-card manager and reports the opposite
 * type. isAvailable, listen, getIMEI, getIMSI and the call-control methods retry a null lookup,
 * while the card-state getters use the field as already set.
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
import com.qihoo360.mobilesafe.telephony_xt928.DoubleTelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class SecondaryPhoneCardXt928 extends PrimaryPhoneCardXt928{
	private ITelephony secondaryTelephonyService;
	private SmsManager secondarySmsManager;
	private TelephonyManager secondaryTelephonyManager;
	public SecondaryPhoneCardXt928(int phoneId,DoubleTelephonyManager tm2) {
		// super runs first, so the inherited first-card fields are also set; getPhoneType depends
		// on the inherited telephonyManager.
		super(phoneId,tm2);
		// getSystemService("phone2") may return null, which isAvailable checks before reading the
		// SIM state.
		secondaryTelephonyManager = (TelephonyManager) tm2.appContext.getSystemService("phone2");
		Object messageManager=null;
		// getDefault is static, so invoke takes null as its receiver. Any reflective failure is
		// printed and leaves messageManager null.
		try {
			// Vendor-specific SmsManager.getDefault(boolean) selects the second card's manager
			messageManager=SmsManager.class.getMethod("getDefault", boolean.class).invoke(null,false);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// With a null manager, both send methods throw inside their try blocks and return false.
		if(messageManager==null)this.secondarySmsManager=null;
		else this.secondarySmsManager=(SmsManager)messageManager;
		
		secondaryTelephonyService=ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
	}
	@Override
	public int getPhoneType() {
		// Inverts the first card's type. A GSM first card gives CDMA, and any other first-card
		// type (CDMA, NONE, SIP) gives GSM. The result drives the "phone" extra in phoneCall and
		// the parser in getSmsMessage.
		return telephonyManager.getPhoneType()==TelephonyManager.PHONE_TYPE_GSM?TelephonyManager.PHONE_TYPE_CDMA:TelephonyManager.PHONE_TYPE_GSM;
	}

	@Override
	public boolean isAvailable() {
		if(secondaryTelephonyManager==null)secondaryTelephonyManager = (TelephonyManager) telephonyManager2.appContext.getSystemService("phone2");
		// The retry can still fail; returning false here avoids reading the SIM state from a null
		// manager.
		if(secondaryTelephonyManager==null)return false;
		return secondaryTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	@Override
	public void listen(PhoneStateListener listener, int events) {
		if(secondaryTelephonyManager==null)secondaryTelephonyManager = (TelephonyManager) telephonyManager2.appContext.getSystemService("phone2");
		// Attaches the listener to the second-slot manager with the mask passed through unchanged.
		secondaryTelephonyManager.listen(listener, events);		
	}
	@Override
	public ITelephony getTelephonyService() {
		
		// A fresh "phone2" lookup on each call; the cached secondaryTelephonyService is not
		// returned.
		return  ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
	}

	@Override
	public String getIMEI() {
		if(secondaryTelephonyManager==null)secondaryTelephonyManager = (TelephonyManager) telephonyManager2.appContext.getSystemService("phone2");
		return secondaryTelephonyManager.getDeviceId();
	}
	@Override
	public String getIMSI() {
		if(secondaryTelephonyManager==null)secondaryTelephonyManager = (TelephonyManager) telephonyManager2.appContext.getSystemService("phone2");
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
		// Same binder call as endCall, but its boolean result is returned.
		return secondaryTelephonyService.endCall();
	}
	@Override
	public boolean isRinging() throws RemoteException {
		// Falls back to a fresh "phone2" lookup when the second service was missing.
		if(secondaryTelephonyService==null)secondaryTelephonyService=ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
		return secondaryTelephonyService.isRinging();
	}
	@Override
	public boolean phoneCall(Context context,String number) {
		boolean ret = true;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + number));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Uses this class's inverted type, so with a GSM first card this call is tagged "CDMA".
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
			// A null secondarySmsManager throws here, and the catch turns that into a false
			// result.
			secondarySmsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
		}catch(Exception e){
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
			secondarySmsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
		}catch(Exception e){
			result=false;
		}
		return result;
	}
	@Override
	public SmsMessageBase[] getSmsMessage(Object[] pdus) {
		
		// this.getPhoneType is the inverted value. For example, if the first card is CDMA,
		// second-slot PDUs are parsed as GSM.
		if(this.getPhoneType()==TelephonyManager.PHONE_TYPE_CDMA){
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
		// ABSENT and UNKNOWN mean no card; any other second-slot state, including locked ones,
		// returns true.
		return !(simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN);
	}
	@Override
	public int getCardState() {
		// No lazy lookup here; this needs secondaryTelephonyManager set by the constructor or by
		// an earlier isAvailable, listen, getIMEI or getIMSI call.
		return secondaryTelephonyManager.getSimState();
	}

	@Override
	public String getCardOperator() {
		return secondaryTelephonyManager.getSimOperator();
	}

	@Override
	public int getCallState() {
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
