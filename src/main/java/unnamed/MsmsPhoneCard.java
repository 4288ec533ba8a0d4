/*
 * Presents one SIM slot of an MSMS dual-SIM phone through PhoneCardInterface. Most queries
 * reflectively call slot-taking "...MSMS" methods on the platform TelephonyManager and SmsManager,
 * passing the stored slotId. Call control, getPhoneType and listen go to the plain single-SIM APIs
 * and carry no slot. ensureServices lazily fills the ITelephony binder and the TelephonyManager
 * and runs before most operations that use them. Both services come from the Context held by the
 * DoubleTelephonyManager passed in.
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
import android.text.TextUtils;

import com.android.internal.telephony.legacy.ITelephony;
import com.android.internal.telephony.SmsMessageBase;
import com.android.internal.telephony.cdma.SmsMessage;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephony_leadcore.DoubleTelephonyManager;

import java.util.ArrayList;

public class MsmsPhoneCard extends PhoneCardInterface {

	/**
	 * SlotID 卡槽标示
	 */
	protected int slotId = 0;

	/**
	 * SMS工具类
	 */
	protected SmsManager smsManager;

	/**
	 * 通话管理
	 */
	protected TelephonyManager telephonyManager;

	/**
	 * 用于反射调用
	 */
	protected Class<?>[] intArgTypes = new Class<?>[] {
		int.class
	};

	/**
	 * handle phone by IITelephony
	 */
	protected ITelephony telephonyService;

	/**
	 * DoubleTeleMgr
	 */
	DoubleTelephonyManager dualTelephony;

	/**
	 * @param index
	 *            卡槽标示
	 * @param telephonyManager
	 */
	public MsmsPhoneCard(int index, DoubleTelephonyManager telephonyManager) {
		slotId = index;
		dualTelephony = telephonyManager;
		telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
		smsManager = SmsManager.getDefault();
		this.telephonyManager = (TelephonyManager)dualTelephony.context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public int getPhoneType() {
		// Not slot-specific: reports the default phone type whatever slotId is.
		return telephonyManager.getPhoneType();
	}

	@Override
	public boolean isAvailable() {
		int state = getCardState();
		// Accepts READY, and also UNKNOWN when getIMSI returns a non-empty string; any other
		// state, such as ABSENT, is unavailable even with an IMSI.
		return (state == TelephonyManager.SIM_STATE_READY) || ((state == TelephonyManager.SIM_STATE_UNKNOWN) && !TextUtils.isEmpty(getIMSI()));
	}

	@Override
	public void listen(PhoneStateListener listener, int events) {
		telephonyManager.listen(listener, events);
	}

	@Override
	public ITelephony getTelephonyService() {
		return ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
	}

	@Override
	public String getIMEI() {
		ensureServices();
		// Calls getDeviceIdMSMS(slotId) on the TelephonyManager through ReflectionUtil, passing
		// the method name, a value of the result type ("" here), the single int parameter type and
		// the slot; the other MSMS getters below follow the same pattern.
		return (String)ReflectionUtil.invokeMethod(telephonyManager, "getDeviceIdMSMS", "", intArgTypes, slotId);
	}

	@Override
	public String getIMSI() {
		ensureServices();
		return (String)ReflectionUtil.invokeMethod(telephonyManager, "getSubscriberIdMSMS", "", intArgTypes, slotId);
	}

	@Override
	public void endCall() throws RemoteException {
		ensureServices();
		// Goes to the plain ITelephony.endCall, so it acts on whatever call the phone service
		// holds, rather than on one chosen by slotId.
		telephonyService.endCall();
	}

	@Override
	public boolean hangUpCall() throws RemoteException {
		ensureServices();
		return telephonyService.endCall();
	}

	@Override
	public boolean isRinging() throws RemoteException {
		ensureServices();
		return telephonyService.isRinging();
	}

	@Override
	public void dailPhone(Context context, String number) {
		ensureServices();
		// 尝试
		try {
			// Dials through the ITelephony binder; the context argument and slotId are not used,
			// and failures are only logged.
			telephonyService.dial(number);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param context
	 * @param number
	 * @return 是否成功
	 */
	@Override
	public boolean phoneCall(Context context, String number) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		// The slot travels in a "linkID" extra; unlike in the Gemini card, the number is used as
		// given, with no %23 decoding.
		intent.putExtra("linkID", slotId);
		intent.setData(Uri.parse("tel:" + number));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void silenceRinger() throws RemoteException {
		ensureServices();
		telephonyService.silenceRinger();
	}

	@Override
	public void answerRingingCall() throws RemoteException {
		ensureServices();
		telephonyService.answerRingingCall();
	}

	/**
	 * @param destinationAddress
	 * @param scAddress
	 * @param text
	 * @param sentIntent
	 * @param deliveryIntent
	 */
	@Override
	public boolean sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
		// try send by MSMS feather
		try {
			Class<?>[] classes = new Class<?>[] {
				String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, int.class
			};
			// getDeclaredMethod only finds a method declared on the runtime SmsManager class
			// itself, not an inherited one. If the lookup or the call throws, the message goes
			// through the standard single-SIM sendTextMessage, which does not pick slotId; false
			// comes back only when both attempts throw.
			smsManager.getClass().getDeclaredMethod("sendTextMessageMSMS", classes)
					.invoke(smsManager, destinationAddress, scAddress, text, sentIntent, deliveryIntent, slotId);
			return true;
		} catch (Exception e) {
			try {
				smsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
				return true;
			} catch (Exception e1) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * @param destinationAddress
	 * @param scAddress
	 * @param parts
	 * @param sentIntents
	 * @param deliveryIntents
	 */
	@Override
	public boolean sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		// try send by MSMS feather
		try {
			Class<?>[] classes = new Class<?>[] {
				String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, int.class
			};
			// Same two-step strategy as sendTextMessage: the reflective MSMS variant with slotId
			// first, then the standard multipart send; a failure of the fallback is swallowed.
			smsManager.getClass().getDeclaredMethod("sendMultipartTextMessageMSMS", classes)
					.invoke(smsManager, destinationAddress, scAddress, parts, sentIntents, deliveryIntents, slotId);
			return true;
		} catch (Exception e) {
			try {
				smsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
				return true;
			} catch (Exception e1) {
			}
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public SmsMessageBase[] getSmsMessage(Object[] pdus) {
		// Phone type comes from the single-SIM getPhoneType, not from this slot; each pdus entry
		// must be a byte array, and an empty array gives an empty result.
		if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
			SmsMessage[] messages = new SmsMessage[pdus.length];
			for (int i = 0; i < pdus.length; i++) {
				byte[] pdu = (byte[])pdus[i];
				messages[i] = SmsMessage.createFromPdu(pdu);
			}
			return messages;
		} else {
			com.android.internal.telephony.gsm.SmsMessage[] messages = new com.android.internal.telephony.gsm.SmsMessage[pdus.length];
			for (int i = 0; i < pdus.length; i++) {
				byte[] pdu = (byte[])pdus[i];
				messages[i] = com.android.internal.telephony.gsm.SmsMessage.createFromPdu(pdu);
			}
			return messages;
		}
	}

	@Override
	public boolean hasIccCard() {
		int state = getCardState();
		// Any state except ABSENT or UNKNOWN counts as a card present, so a locked SIM returns
		// true.
		return !(state == TelephonyManager.SIM_STATE_ABSENT || state == TelephonyManager.SIM_STATE_UNKNOWN);
	}

	@Override
	public int getCardState() {
		ensureServices();
		// The reflected getSimStateMSMS result is unboxed from Integer; getCallState,
		// getNetworkType and getDataState follow the same shape, each with its own idle, unknown
		// or disconnected constant.
		return (Integer)ReflectionUtil.invokeMethod(telephonyManager, "getSimStateMSMS", TelephonyManager.SIM_STATE_UNKNOWN, intArgTypes, slotId);
	}

	@Override
	public String getCardOperator() {
		ensureServices();
		return (String)ReflectionUtil.invokeMethod(telephonyManager, "getSimOperatorMSMS", "", intArgTypes, slotId);
	}

	@Override
	public int getCallState() {
		ensureServices();
		return (Integer)ReflectionUtil.invokeMethod(telephonyManager, "getCallStateMSMS", TelephonyManager.CALL_STATE_IDLE, intArgTypes, slotId);
	}

	@Override
	public int getNetworkType() {
		ensureServices();
		return (Integer)ReflectionUtil.invokeMethod(telephonyManager, "getNetworkTypeMSMS", TelephonyManager.NETWORK_TYPE_UNKNOWN, intArgTypes, slotId);
	}

	@Override
	public int getDataState() {
		ensureServices();
		return (Integer)ReflectionUtil.invokeMethod(telephonyManager, "getDataStateMSMS", TelephonyManager.DATA_DISCONNECTED, intArgTypes, slotId);
	}

	/**
	 * Fills the binder and the TelephonyManager only when null, so repeated calls do no work once
	 * both are set; returns whether a binder is now available.
	 */
	public boolean ensureServices() {
		if (telephonyService == null) {
			telephonyService = ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
		}
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager)dualTelephony.context.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return telephonyService != null;
	}
}
