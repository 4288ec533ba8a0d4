/*
 * Implements the phone card interface for one subscription by calling per-subscription variants of
 * TelephonyManager, ITelephony and SmsManager methods, found by name and parameter types at
 * runtime. Queries go through ReflectionUtil with subId as the trailing argument. Call control
 * uses getDeclaredMethod on the binder's class and turns any reflection or invocation failure into
 * a RemoteException. silenceRinger and getDataState do not take a subscription and use the plain
 * APIs.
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
import com.qihoo360.mobilesafe.telephony_qrd_msm7x27a.DoubleTelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ReflectivePhoneCard extends PhoneCardInterface {
	protected int subId;

	protected ITelephony telephonyService;
	protected SmsManager smsManager;
	protected TelephonyManager telephonyManager;

	DoubleTelephonyManager manager;

	/**
	 * Shared signature for the lookups that take only a subscription index.
	 */
	private final Class<?>[] intParamTypes = new Class<?>[] { int.class };

	public ReflectivePhoneCard(int sub, DoubleTelephonyManager manager) {
		subId = sub;
		this.manager = manager;

		smsManager = SmsManager.getDefault();

		telephonyManager = (TelephonyManager) manager.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyService = ITelephony.Stub
				.asInterface(ServiceManager.checkService("phone"));
	}

	@Override
	public int getPhoneType() {
		// Reads the radio type for subId, which getSmsMessage uses to pick its PDU parser.
		return (int) ReflectionUtil.invokeMethod(telephonyManager,
				"getPhoneTypeFromProperty", 0, intParamTypes, subId);
	}

	@Override
	public boolean isAvailable() {
		// Only SIM_STATE_READY for this subscription counts as available.
		return (int) ReflectionUtil.invokeMethod(telephonyManager,
				"getSimState", 0, intParamTypes, subId) == TelephonyManager.SIM_STATE_READY;
	}

	@Override
	public void listen(PhoneStateListener listener, int events) {
		// The listener is registered through the plain two-argument listen, so this reflective
		// call adds no subscription routing.
		ReflectionUtil.invokeMethod(telephonyManager, "listen", null,
				new Class<?>[] { PhoneStateListener.class, int.class },
				listener, events);
	}

	@Override
	public ITelephony getTelephonyService() {
		return ITelephony.Stub
				.asInterface(ServiceManager.checkService("phone"));
	}

	@Override
	public String getIMEI() {
		return (String) ReflectionUtil.invokeMethod(telephonyManager,
				"getDeviceId", "", intParamTypes, subId);
	}

	@Override
	public String getIMSI() {
		return (String) ReflectionUtil.invokeMethod(telephonyManager,
				"getSubscriberId", "", intParamTypes, subId);
	}

	@Override
	public void endCall() throws RemoteException {
		Exception mException = null;
		try {
			// getDeclaredMethod sees only methods declared directly on the binder's runtime class,
			// not inherited ones; setAccessible allows the call even when the method is not
			// public.
			Method method = telephonyService.getClass().getDeclaredMethod(
					"endCallOnSubscription", intParamTypes);
			method.setAccessible(true);
			method.invoke(telephonyService, subId);
		} catch (Exception e) {
			mException = e;
		}
		if (null != mException) {
			// The cause is dropped, so callers cannot tell a missing method from a failed call.
			throw new RemoteException();
		}
	}

	@Override
	public boolean hangUpCall() throws RemoteException {
		Exception mException = null;
		try {
			Method method = telephonyService.getClass().getDeclaredMethod(
					"endCallOnSubscription", intParamTypes);
			method.setAccessible(true);
			Object ret = method.invoke(telephonyService, subId);
			// A null result counts as not ended; a non-Boolean result throws inside the try and
			// becomes a RemoteException.
			if (ret != null) {
				return (Boolean) ret;
			} else {
				return false;
			}
		} catch (Exception e) {
			mException = e;
		}
		if (null != mException) {
			throw new RemoteException();
		}
		return false;
	}

	@Override
	public boolean isRinging() throws RemoteException {
		Exception mException = null;
		try {
			Method method = telephonyService.getClass().getDeclaredMethod(
					"isRingingOnSubscription", intParamTypes);
			method.setAccessible(true);
			Object ret = method.invoke(telephonyService, subId);
			if (ret != null) {
				return (Boolean) ret;
			} else {
				return false;
			}
		} catch (Exception e) {
			mException = e;
		}
		if (null != mException) {
			throw new RemoteException();
		}
		return false;
	}

	@Override
	public void dailPhone(Context context, String number) {
		// Unlike the single-SIM card, which only opens the dialer, this invokes the binder's
		// dialOnSubscription with the number and subId.
		ReflectionUtil.invokeMethod(telephonyService, "dialOnSubscription",
				null, new Class<?>[] { String.class, int.class }, number, subId);
	}

	@Override
	public boolean phoneCall(Context context, String number) {
		boolean returnValue = true;
		// The two listed models place the call directly through the binder's callOnSubscription.
		// Other devices send an ACTION_CALL intent carrying subId in the "Subscription" extra.
		if (DeviceModelMatcher.matchesModel("HUAWEI Y210-0010", "Coolpad 7019")) {
			try {
				Method method = telephonyService.getClass()
						.getDeclaredMethod("callOnSubscription",
								new Class<?>[] { String.class, int.class });
				method.setAccessible(true);
				method.invoke(telephonyService, number, subId);
			} catch (Exception e) {
				returnValue = false;
			}
		} else {
			Intent phoneIntent = new Intent();
			phoneIntent.setAction(Intent.ACTION_CALL);
			phoneIntent.putExtra("Subscription", subId);
			phoneIntent.setData(Uri.parse("tel:" + number));
			phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(phoneIntent);
			} catch (Exception e) {
				e.printStackTrace();
				// Returns at once on a launch failure; the binder branch reports failure through
				// returnValue instead.
				return false;
			}
		}
		return returnValue;
	}

	@Override
	public void silenceRinger() throws RemoteException {
		// Not per subscription: silences the ringer through the plain binder method.
		telephonyService.silenceRinger();
	}

	@Override
	public void answerRingingCall() throws RemoteException {
		Exception mException = null;
		try {
			Method method = telephonyService.getClass().getDeclaredMethod(
					"answerRingingCallOnSubscription",
					new Class<?>[] { int.class });
			method.setAccessible(true);
			method.invoke(telephonyService, subId);
		} catch (Exception e) {
			mException = e;
		}
		if (null != mException) {
			throw new RemoteException();
		}
	}

	@Override
	public boolean sendTextMessage(String destinationAddress,
			String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		boolean returnValue = true;
		try {
			Method method = smsManager.getClass().getDeclaredMethod(
					"sendTextMessage",
					new Class<?>[] { String.class, String.class, String.class,
							PendingIntent.class, PendingIntent.class, int.class });
			// Uses the six-argument overload with subId last. It is looked up only on SmsManager's
			// runtime class and invoked without setAccessible, so a non-public or inherited
			// variant fails and yields false.
			method.invoke(smsManager, destinationAddress, scAddress, text,
					sentIntent, deliveryIntent, subId);
		} catch (Exception e) {
			e.printStackTrace();
			returnValue = false;
		}
		return returnValue;
	}

	@Override
	public boolean sendMultipartTextMessage(String destinationAddress,
			String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		boolean returnValue = true;
		try {
			// True only means the call returned without throwing; delivery results arrive through
			// the pending intents.
			ReflectionUtil.invoke(
					smsManager,
					"sendMultipartTextMessage",
					new Class<?>[] { String.class, String.class,
							ArrayList.class, ArrayList.class, ArrayList.class,
							int.class }, destinationAddress, scAddress, parts,
					sentIntents, deliveryIntents, subId);
		} catch (Exception e) {
			e.printStackTrace();
			returnValue = false;
		}
		return returnValue;
	}

	@Override
	public SmsMessageBase[] getSmsMessage(Object[] message) {
		// Same parser choice as the single-SIM card, but the radio type comes from this
		// subscription; each element must be a byte array.
		if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
			SmsMessage[] messages = new SmsMessage[message.length];
			for (int i = 0; i < message.length; i++) {
				messages[i] = SmsMessage.createFromPdu((byte[]) message[i]);
			}
			return messages;
		} else {
			com.android.internal.telephony.gsm.SmsMessage[] messages = new com.android.internal.telephony.gsm.SmsMessage[message.length];
			for (int i = 0; i < message.length; i++) {
				messages[i] = com.android.internal.telephony.gsm.SmsMessage
						.createFromPdu((byte[]) message[i]);
			}
			return messages;
		}
	}

	@Override
	public boolean hasIccCard() {
		// Asks about the card on this subscription directly, rather than deriving the answer from
		// the SIM state as the single-SIM card does.
		return (boolean) ReflectionUtil.invokeMethod(telephonyManager,
				"hasIccCard", false, intParamTypes, subId);
	}

	@Override
	public int getCardState() {
		return (int) ReflectionUtil.invokeMethod(telephonyManager,
				"getSimState", 0, intParamTypes, subId);
	}

	@Override
	public String getCardOperator() {
		return (String) ReflectionUtil.invokeMethod(telephonyManager,
				"getSimOperator", "", intParamTypes, subId);
	}

	@Override
	public int getCallState() {
		return (int) ReflectionUtil.invokeMethod(telephonyManager,
				"getCallState", 0, intParamTypes, subId);
	}

	@Override
	public int getNetworkType() {
		return (int) ReflectionUtil.invokeMethod(telephonyManager,
				"getNetworkType", 0, intParamTypes, subId);
	}

	@Override
	public int getDataState() {
		// Not per subscription: reads the data state of the default TelephonyManager.
		return telephonyManager.getDataState();
	}
}
