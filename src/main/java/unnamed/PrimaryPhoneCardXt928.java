/*
 * Implements the card interface for the first SIM slot by delegating to the platform
 * TelephonyManager, the "phone" ITelephony binder and the default SmsManager, all fetched in the
 * constructor. SecondaryPhoneCardXt928 extends this class and runs this constructor first. Queries
 * go straight to TelephonyManager, and call control re-fetches the binder when the cached one is
 * null. SMS methods report failure as false, and PDU parsing picks CDMA or GSM from getPhoneType.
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
import com.qihoo360.mobilesafe.telephony_xt928.DoubleTelephonyManager;

import java.util.ArrayList;

public class PrimaryPhoneCardXt928 extends PhoneCardInterface{
	protected int phoneId;
	protected ITelephony telephonyService;
	protected SmsManager smsManager;
	protected TelephonyManager telephonyManager;
	DoubleTelephonyManager telephonyManager2;
	public PrimaryPhoneCardXt928(int phoneId,DoubleTelephonyManager tm2){
		this.phoneId=phoneId;
		this.telephonyManager2=tm2;
		telephonyService=ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		smsManager=SmsManager.getDefault();
		// Reads appContext from tm2, so tm2 and its context must be non-null by the time this
		// runs.
		telephonyManager=(TelephonyManager) tm2.appContext.getSystemService(tm2.appContext.TELEPHONY_SERVICE);
	}
	@Override
	public int getPhoneType() {
		return telephonyManager.getPhoneType();
	}

	@Override
	public boolean isAvailable() {
		if(telephonyManager==null)telephonyManager=(TelephonyManager) telephonyManager2.appContext.getSystemService(telephonyManager2.appContext.TELEPHONY_SERVICE);
		// A PIN- or PUK-locked SIM is not READY, so it counts as unavailable.
		return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	@Override
	public void listen(PhoneStateListener listener, int events) {
		// Passing LISTEN_NONE as events unregisters the listener.
		telephonyManager.listen(listener, events);		
	}
	@Override
	public ITelephony getTelephonyService() {
		// Returns a fresh lookup each time; the telephonyService field is not consulted.
		return  ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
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
		if(telephonyService==null)telephonyService=ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		telephonyService.endCall();
	}
	@Override
	public boolean hangUpCall() throws RemoteException {
		if(telephonyService==null)telephonyService=ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		// Unlike endCall, this hands back the binder's boolean result.
		return telephonyService.endCall();
	}
	@Override
	public boolean isRinging() throws RemoteException {
		if(telephonyService==null)telephonyService=ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		return telephonyService.isRinging();
	}

	@Override
	public void dailPhone(Context context, String number) {
		// fromParts encodes the number, so a '#' is kept as part of it. The dialer only opens, and
		// nothing is called.
		Uri uri = Uri.fromParts("tel", number, null);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean phoneCall(Context context,String number) {
		boolean ret = true;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		// The number is concatenated and parsed, so it is not encoded the way dailPhone encodes
		// it.
		intent.setData(Uri.parse("tel:" + number));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// In a subclass this calls the overriding getPhoneType, so the extra follows that card's
		// reported type.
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
		if(telephonyService==null)telephonyService=ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		telephonyService.silenceRinger();
	}
	@Override
	public void answerRingingCall() throws RemoteException {
		if(telephonyService==null)telephonyService=ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		telephonyService.answerRingingCall();
	}
	@Override
	public boolean sendTextMessage(String destinationAddress,
			String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		// Any exception from SmsManager becomes false; true means only that no exception was
		// thrown.
		boolean result=true;
		try{
		smsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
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
			smsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
		}catch(Exception e){
			result=false;
		}
		return result;
	}
	
	
	@Override
	public SmsMessageBase[] getSmsMessage(Object[] pdus) {
		
		// Because getPhoneType is virtual, the parser follows the subclass's reported type. Each
		// element is cast to byte[], and an empty array returns an empty array.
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
		// States such as NETWORK_LOCKED or PIN_REQUIRED still return true; only ABSENT and UNKNOWN
		// mean no card.
		return !(simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN);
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
