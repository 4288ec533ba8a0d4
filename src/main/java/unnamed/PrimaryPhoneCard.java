/*
 * Gives the first SIM slot the card interface by handing work to the default TelephonyManager, the
 * ITelephony binder registered as "phone", and the default SmsManager. The constructor fetches all
 * three once. Status queries read TelephonyManager directly. Call control goes through the binder,
 * which is looked up again whenever the cached reference is null. SMS sending turns any thrown
 * exception into a false result, and incoming PDUs are parsed with the CDMA or GSM parser chosen
 * by getPhoneType.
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
import com.qihoo360.mobilesafe.telephony_xt882.DoubleTelephonyManager;

import java.util.ArrayList;

public class PrimaryPhoneCard extends PhoneCardInterface{
	protected int phoneId;
	protected ITelephony telephonyService;
	protected SmsManager smsManager;
	protected TelephonyManager telephonyManager;
	DoubleTelephonyManager telephonyManager2;
	public PrimaryPhoneCard(int phoneId,DoubleTelephonyManager tm2){
		this.phoneId=phoneId;
		this.telephonyManager2=tm2;
		// checkService may return null, so the call-control methods repeat this lookup before
		// using the field.
		telephonyService=ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		smsManager=SmsManager.getDefault();
		telephonyManager=(TelephonyManager) tm2.appContext.getSystemService(tm2.appContext.TELEPHONY_SERVICE);
	}
	@Override
	public int getPhoneType() {
		return telephonyManager.getPhoneType();
	}

	@Override
	public boolean isAvailable() {
		if(telephonyManager==null)telephonyManager=(TelephonyManager) telephonyManager2.appContext.getSystemService(telephonyManager2.appContext.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts, so a card that is present but PIN-locked is reported as
		// unavailable.
		return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	@Override
	public void listen(PhoneStateListener listener, int events) {
		// events is a PhoneStateListener LISTEN_* bit mask; passing LISTEN_NONE detaches the
		// listener.
		telephonyManager.listen(listener, events);		
	}
	@Override
	public ITelephony getTelephonyService() {
		// Looks the binder up fresh on each call instead of returning the cached field.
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
		// Same binder call as endCall, but returns its boolean result.
		return telephonyService.endCall();
	}
	@Override
	public boolean isRinging() throws RemoteException {
		if(telephonyService==null)telephonyService=ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
		return telephonyService.isRinging();
	}

	@Override
	public void dailPhone(Context context, String number) {
		// Uri.fromParts encodes the number, so characters such as '#' stay in it. ACTION_DIAL only
		// opens the dialer, and a failure to start it is printed and ignored.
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
		intent.setData(Uri.parse("tel:" + number));
		// NEW_TASK lets startActivity work from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// getPhoneType is dispatched dynamically, so a subclass that overrides it changes this
		// tag.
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
		// This is false only when startActivity threw; true does not mean the call connected.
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
		boolean result=true;
		try{
		smsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
		}catch(Exception e){
			result=false;
		}
		// true means only that SmsManager did not throw, not that the message was sent or
		// delivered.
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
		
		// Each element must be a byte[] or the cast throws ClassCastException. An empty pdus array
		// yields an empty result.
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
		// Any state other than ABSENT or UNKNOWN counts as a card. For example, PIN_REQUIRED gives
		// true here while isAvailable gives false.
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
