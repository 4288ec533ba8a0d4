/*
 * Wraps one SIM slot of a dual-SIM phone behind PhoneCardInterface. Most queries and actions go by
 * reflection to per-subscription variants of TelephonyManager, ITelephony or SmsManager, with the
 * stored slot index passed as the final int argument. The constructor captures those three system
 * objects once. Most methods then pass the slot through the private invokeMethod helper or
 * ReflectionUtil. Card presence, card state and PDU parsing are built on these reflective lookups.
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
import com.qihoo360.mobilesafe.telephony_huaweis8520.DoubleTelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class DualSimPhoneCard extends PhoneCardInterface {
	/**
	 * 卡1 0 卡2 1
	 */
	protected int subscription;
	protected SmsManager smsManager;
	protected TelephonyManager telephonyManager;
	protected ITelephony telephonyService;
	DoubleTelephonyManager doubleTelephony;

	public DualSimPhoneCard(int subscription,
			DoubleTelephonyManager doubleTelephonyManager) {

		this.subscription = subscription;
		this.doubleTelephony = doubleTelephonyManager;
		smsManager = SmsManager.getDefault();
		// The DoubleTelephonyManager's context is only used here, to fetch the system
		// TelephonyManager.
		telephonyManager = (TelephonyManager) doubleTelephonyManager.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyService = ITelephony.Stub.asInterface(ServiceManager
				.checkService("phone"));
	}

	/**
	 * Shared signature for lookups of per-subscription overloads whose only parameter is the slot
	 * index.
	 */
	private final Class<?>[] intParamTypes = { int.class };

	@Override
	public int getPhoneType() {
		return (Integer) ReflectionUtil.invokeMethod(telephonyManager, "getPhoneType", 0,
				intParamTypes, subscription);
	}

	@Override
	public boolean isAvailable() {

		boolean isAvailable = false;
		// Slot 0 counts as present when it reports a non-empty IMSI, and slot 1 when it reports a
		// non-empty SIM operator. A null from a failed reflective call also counts as empty, so a
		// failed lookup reads as no card.
		if (subscription == 0) {
			isAvailable = !TextUtils.isEmpty(getIMSI());
		} else {
			isAvailable = !TextUtils.isEmpty(getCardOperator());
		}
		return isAvailable;
	}

	@Override
	public void listen(PhoneStateListener phoneStateListener, int events) {
		// Looks up the plain two-argument listen, so the registration is not bound to this slot's
		// subscription.
		invokeMethod(telephonyManager, "listen", new Class<?>[] {
				PhoneStateListener.class, int.class }, phoneStateListener,
				events);

	}

	@Override
	public ITelephony getTelephonyService() {
		// Looks the phone service up again on each call instead of returning the field cached by
		// the constructor.
		return ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
	}

	@Override
	public String getIMEI() {
		return (String) invokeMethod(telephonyManager, "getDeviceId",
				intParamTypes, subscription);
	}

	@Override
	public String getIMSI() {
		return (String) invokeMethod(telephonyManager, "getSubscriberId",
				intParamTypes, subscription);
	}

	@Override
	public void endCall() {
		// The result of endCallOnSubscription is dropped here, while hangUpCall calls the same
		// method and returns it.
		invokeMethod(telephonyService, "endCallOnSubscription", intParamTypes,
				subscription);
	}

	@Override
	public boolean hangUpCall() {
		return (Boolean) ReflectionUtil.invokeMethod(telephonyService,
				"endCallOnSubscription", false, intParamTypes, subscription);
	}

	@Override
	public boolean isRinging() {
		return (Boolean) ReflectionUtil.invokeMethod(telephonyService,
				"isRingingOnSubscription", false, intParamTypes, subscription);
	}

	@Override
	public void dailPhone(Context context, String phoneNumber) {
		invokeMethod(telephonyService, "dialOnSubscription", new Class<?>[] {
				String.class, int.class }, phoneNumber, subscription);
	}

	@Override
	public boolean phoneCall(Context context, String phoneNumber) {
		boolean callSuccess = true;
		Intent in = new Intent();
		in.setAction(Intent.ACTION_CALL);
		// The slot travels as the "Subscription" extra. For slot 1 and number 5551234, the intent
		// carries data tel:5551234 and Subscription=1.
		in.putExtra("Subscription", subscription);

		in.setData(Uri.parse("tel:" + phoneNumber));
		// NEW_TASK lets startActivity work when the context is not an Activity.
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(in);
		} catch (Exception e) {
			// False only means startActivity threw. True means the call activity was launched, not
			// that a call connected.
			callSuccess = false;
			e.printStackTrace();
		}
		return callSuccess;
	}

	@Override
	public void silenceRinger() throws RemoteException {
		// Not slot-specific: goes straight to the shared phone service.
		telephonyService.silenceRinger();
	}

	@Override
	public void answerRingingCall() throws RemoteException {
		try {

			Method answerRingingCallOnSubscription = telephonyService.getClass()
					.getDeclaredMethod("answerRingingCallOnSubscription",
							new Class<?>[] { int.class });
			answerRingingCallOnSubscription.setAccessible(true);
			answerRingingCallOnSubscription.invoke(telephonyService,
					new Object[] { subscription });
		} catch (Exception e) {
			// Any lookup, access or invocation failure becomes the checked RemoteException the
			// method declares, and the original cause is not kept.
			throw new RemoteException();
		}

	}

	@Override
	public boolean sendTextMessage(String destinationAddress,
			String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		{
			boolean sendSuccess = true;
			Method sendTextMessage;
			try {
				Class[] paramTypes = { String.class, String.class,
						String.class, PendingIntent.class,
						PendingIntent.class, int.class };
				// Finds the six-argument overload whose last int is the slot. getDeclaredMethod
				// only sees methods declared on SmsManager's runtime class itself, not inherited
				// ones.
				sendTextMessage = smsManager.getClass().getDeclaredMethod(
						"sendTextMessage", paramTypes);
				sendTextMessage.invoke(smsManager,
						destinationAddress, scAddress, text, sentIntent,
						deliveryIntent, subscription);

			} catch (Exception e) {
				// True only means the reflective call returned without throwing. Actual sending is
				// reported through sentIntent.
				sendSuccess = false;
				e.printStackTrace();
			}
			return sendSuccess;
		}
	}

	@Override
	public boolean sendMultipartTextMessage(String destinationAddress,
			String scAddress, ArrayList<String> texts,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		boolean sendSuccess = true;
		try {

			// The lists are matched as ArrayList, the exact parameter type of the overload being
			// looked up.
			Class[] paramTypes = { String.class, String.class,
					ArrayList.class, ArrayList.class, ArrayList.class,int.class };
			ReflectionUtil.invoke(smsManager, "sendMultipartTextMessage", paramTypes,
					destinationAddress, scAddress, texts, sentIntents,
					deliveryIntents, subscription);

		} catch (Exception e) {
			sendSuccess = false;
			e.printStackTrace();
		}
		return sendSuccess;
	}

	@Override
	public SmsMessageBase[] getSmsMessage(Object[] pdus) {
		// A CDMA card's PDUs are parsed as CDMA. Every other type uses the GSM parser.
		if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
			// One message per PDU in the same order. Each element must be a byte[] or the cast
			// throws ClassCastException, and an empty pdus array yields an empty result.
			SmsMessage[] messages = new SmsMessage[pdus.length];
			for (int i = 0; i < pdus.length; i++) {
				messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
			}
			return messages;
		} else {
			com.android.internal.telephony.gsm.SmsMessage[] messages = new com.android.internal.telephony.gsm.SmsMessage[pdus.length];
			for (int i = 0; i < pdus.length; i++) {
				messages[i] = com.android.internal.telephony.gsm.SmsMessage.createFromPdu((byte[]) pdus[i]);
			}
			return messages;
		}
	}

	@Override
	public boolean hasIccCard() {

		return (Boolean) ReflectionUtil.invokeMethod(telephonyManager, "hasIccCard", false,
				intParamTypes, subscription);
	}

	@Override
	public int getCardState() {

		// Only two states come out: READY when isAvailable finds an IMSI or operator, otherwise
		// ABSENT. States such as PIN_REQUIRED are never reported.
		return isAvailable() ? TelephonyManager.SIM_STATE_READY
				: TelephonyManager.SIM_STATE_ABSENT;
	}

	@Override
	public String getCardOperator() {
		return (String) invokeMethod(telephonyManager, "getSimOperator",
				intParamTypes, subscription);
	}

	@Override
	public int getCallState() {

		return (Integer) ReflectionUtil.invokeMethod(telephonyManager, "getCallState", 0,
				intParamTypes, subscription);
	}

	@Override
	public int getNetworkType() {
		return (Integer) ReflectionUtil.invokeMethod(telephonyManager, "getNetworkType", 0,
				intParamTypes, subscription);
	}

	@Override
	public int getDataState() {
		// Uses the plain getDataState, not a per-slot variant.
		return telephonyManager.getDataState();
	}

	private Object invokeMethod(Object obj, String methodName,
			Class<?>[] parameterTypes, Object... params) {
		try {
			// Searches only the runtime class of obj. setAccessible then allows non-public methods
			// to be invoked.
			Method method = obj.getClass().getDeclaredMethod(methodName,
					parameterTypes);
			method.setAccessible(true);
			return method.invoke(obj, params);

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
		// Each caught reflection failure is printed and turned into null. So getIMEI, getIMSI and
		// getCardOperator return null, which isAvailable treats as empty.
		return null;
	}
}
