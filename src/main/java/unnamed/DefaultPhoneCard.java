/*
 * Implements one SIM card's phone operations on top of the platform's single-SIM services. Sending
 * texts uses SmsManager.getDefault(), SIM and network state come from the TelephonyManager of the
 * context held by the DoubleTelephonyManager, and call control goes through the ITelephony proxy
 * for the "phone" binder. The proxy is fetched in the constructor and fetched again lazily by
 * ensureService while it is null. Most call-control methods retry once with a freshly fetched
 * proxy after the first attempt throws. When ITelephony refuses to end a call, endCall falls back
 * to TelephonyServiceProbe, which tries the end* methods found on phone services.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.os.DeadObjectException;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.legacy.ITelephony;
import com.android.internal.telephony.SmsMessageBase;
import com.android.internal.telephony.cdma.SmsMessage;
import com.qihoo360.mobilesafe.adaption.Utils;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephonydefault.DoubleTelephonyManager;

import java.util.ArrayList;

public class DefaultPhoneCard extends PhoneCardInterface {

	protected int slot;
	protected ITelephony telephonyService;
	protected SmsManager smsManager;
	protected TelephonyManager telephonyManager;
	DoubleTelephonyManager doubleTelephony;

	public DefaultPhoneCard(int slot, DoubleTelephonyManager doubleTelephony) {
		this.slot = slot;
		this.doubleTelephony = doubleTelephony;

		// ServiceManager.checkService does not wait for the service, and asInterface yields null
		// for a null binder, so this can leave the proxy null; ensureService retries the lookup
		// before each binder call.
		telephonyService = getTelephonyService();
		smsManager = SmsManager.getDefault();
		telephonyManager = (TelephonyManager)Utils.getSystemService(doubleTelephony.context, Context.TELEPHONY_SERVICE);
	}

	@Override
	public int getPhoneType() {
		return telephonyManager.getPhoneType();
	}

	@Override
	public boolean isAvailable() {
		// A SIM state of UNKNOWN counts as available here, while hasIccCard treats UNKNOWN as no
		// card. For example, a card still being read gives isAvailable true and hasIccCard false.
		int state = telephonyManager.getSimState();
		return state == TelephonyManager.SIM_STATE_READY ||  state == TelephonyManager.SIM_STATE_UNKNOWN;
	}

	@Override
	public void listen(PhoneStateListener listener, int events) {
		telephonyManager.listen(listener, events);
	}

	@Override
	public ITelephony getTelephonyService() {
		// The proxy is built from the system service registered as "phone" each time this is
		// called, so callers that catch a dead binder call it again to get a fresh proxy.
		return ITelephony.Stub
				.asInterface(ServiceManager.checkService("phone"));
	}

	@Override
	public String getIMEI() {
		return telephonyManager.getDeviceId();
	}

	@Override
	public String getIMSI() {
		return telephonyManager.getSubscriberId();
	}

	// 透過 telephonyService 結束通話
	// 如果結束通訊不成功, 則從可用的endxxxcall method中, 一個一個去call
	@Override
	public void endCall() throws RemoteException {
		ensureService();
		try {
			// ITelephony.endCall returns false when it ended no call; the probe then tries every
			// collected end* method until one reports success.
			boolean ret = telephonyService.endCall();

			if (!ret) {
				TelephonyServiceProbe.getInstance(doubleTelephony.context).invokeEndMethods();
			}
		} catch (Exception e) {
			// Any exception leads to one refetch and retry, including one thrown because the proxy
			// was still null. The retry's result is ignored, and its exceptions propagate to the
			// caller.
			telephonyService = getTelephonyService();
			telephonyService.endCall();
		}

	}

	@Override
	public boolean hangUpCall() throws RemoteException {
		// Unlike endCall, this returns the binder's answer, has no probe fallback, and retries
		// only after a DeadObjectException.
		ensureService();
		try {
			return telephonyService.endCall();
		} catch (DeadObjectException e) {
			telephonyService = getTelephonyService();
			return telephonyService.endCall();
		}
	}

	@Override
	public boolean isRinging() throws RemoteException {
		ensureService();
		try {
			return telephonyService.isRinging();
		} catch (DeadObjectException e) {
			telephonyService = getTelephonyService();
			return telephonyService.isRinging();
		}
	}

	@Override
	public void dailPhone(Context context, String phoneNumber) {
		// Failures, including a missing proxy, are printed and swallowed, so the caller gets no
		// sign that the dial did not happen.
		ensureService();
		try {
			telephonyService.dial(phoneNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean phoneCall(Context context, String phone) {
		boolean ret = true;

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			ret = false;
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void silenceRinger() throws RemoteException {
		ensureService();

		try {
			// Only a DeadObjectException triggers the refetch and single retry; other exceptions
			// propagate unchanged.
			telephonyService.silenceRinger();
		} catch (DeadObjectException e) {
			telephonyService = getTelephonyService();
			telephonyService.silenceRinger();
		}
	}

	@Override
	public void answerRingingCall() throws RemoteException {
		ensureService();

		try {
			telephonyService.answerRingingCall();
		} catch (DeadObjectException e) {
			telephonyService = getTelephonyService();
			telephonyService.answerRingingCall();
		}
	}

	@Override
	public boolean sendTextMessage(String destinationAddress,
			String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		// True only means that SmsManager accepted the request without throwing; the actual sent
		// and delivered results arrive through the PendingIntents. An empty destination or text
		// makes SmsManager throw IllegalArgumentException, which gives false here.
		boolean ret = true;

		try {
			smsManager.sendTextMessage(destinationAddress, scAddress, text,
					sentIntent, deliveryIntent);
		} catch (Exception e) {
			ret = false;
		}

		return ret;
	}

	@Override
	public boolean sendMultipartTextMessage(String destinationAddress,
			String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		// Same contract as sendTextMessage: true means only that the parts were handed to
		// SmsManager without an exception.
		boolean ret = true;

		try {
			smsManager.sendMultipartTextMessage(destinationAddress, scAddress,
					parts, sentIntents, deliveryIntents);
		} catch (Exception e) {
			ret = false;
		}

		return ret;
	}

	@Override
	public SmsMessageBase[] getSmsMessage(Object[] pdus) {
		// The PDU parser follows the phone type: CDMA uses the CDMA parser, and every other type
		// uses the GSM parser. Each element of pdus must be a byte[], or the cast throws. An empty
		// array gives an empty result.
		if (this.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
			SmsMessage[] ret = new SmsMessage[pdus.length];

			for (int i = 0; i < pdus.length; i++) {
				ret[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
			}

			return ret;
		} else {
			com.android.internal.telephony.gsm.SmsMessage[] ret = new com.android.internal.telephony.gsm.SmsMessage[pdus.length];

			for (int i = 0; i < pdus.length; i++) {
				ret[i] = com.android.internal.telephony.gsm.SmsMessage
						.createFromPdu((byte[]) pdus[i]);
			}

			return ret;
		}
	}

	@Override
	public boolean hasIccCard() {
		int state = getCardState();
		// A card counts as present for every state except ABSENT and UNKNOWN.
		return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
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
	public int getCallState() throws RemoteException {
		ensureService();
		// Unlike the other binder calls, this one is not retried after a dead binder.
		return telephonyService.getCallState();
	}

	@Override
	public int getNetworkType() {
		return telephonyManager.getNetworkType();
	}

	@Override
	public int getDataState() {
		return telephonyManager.getDataState();
	}

	/**
	 * Fetches the proxy only when it is null, so a dead but non-null proxy stays until a caller
	 * replaces it. The result tells whether a proxy is now held.
	 */
	private boolean ensureService() {
		if (telephonyService == null) {
			telephonyService = getTelephonyService();
		}

		return telephonyService != null;
	}

}
