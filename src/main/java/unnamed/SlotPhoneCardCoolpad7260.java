/*
 * Represents one SIM slot on a dual-SIM device whose telephony services offer slot-aware hidden
 * methods. The constructor caches the "phone" and "isms" binders, the platform TelephonyManager
 * and an IPhoneSubInfo proxy, and ensureServices() fills in any that came back null before most
 * calls use them. The IMSI read for the slot decides the radio type, the operator prefix and,
 * together with a vendor phone-mode lookup, availability. Failed lookups mostly turn into empty
 * strings, zeros or false; call-control methods instead throw RemoteException.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.internal.telephony.ISms;
import com.android.internal.telephony.legacy.ITelephony;
import com.android.internal.telephony.SmsMessageBase;
import com.android.internal.telephony.cdma.SmsMessage;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-slot card adapter that drives dual-SIM calls, SMS and identity lookups by reflection on
 * hidden "Dual" methods, passing the slot as getSlotId() + 1.
 */
public class SlotPhoneCardCoolpad7260 extends PhoneCardInterface {
	
	/**
	 * May be null after construction; ensureServices() fills it in before use.
	 */
	protected ITelephony telephony;
	
	protected ISms sms;
	protected TelephonyManager telephonyManager;
	
	private final Context appContext;
	/**
	 * Held as Object because its type is reached only through reflection; null until a lookup
	 * succeeds.
	 */
	private Object phoneSubInfo;
	/**
	 * Zero-based; the hidden "Dual" methods receive slotId + 1, so slot 0 is sent as 1.
	 */
	private final int slotId;

	public SlotPhoneCardCoolpad7260(int id, Context context) {
		this.slotId = id;
		
		appContext = context.getApplicationContext();
		telephony = ITelephony.Stub
				.asInterface(ServiceManager.checkService("phone"));
		
		sms = ISms.Stub.asInterface(ServiceManager.getService("isms"));
		
		// When appContext is null, telephonyManager stays null here and ensureServices() keeps
		// skipping it.
		if(appContext != null)
			telephonyManager = (TelephonyManager) appContext.getSystemService("phone");
		
        // IPhoneSubInfo is reached by reflection, so a missing class leaves phoneSubInfo null and
        // ensureServices() retries on the next call.
        try {
            Class<?> IPhoneSubInfo = null;
            Method method = null;
            IPhoneSubInfo = Class.forName("com.android.internal.telephony.IPhoneSubInfo$Stub");
            method = IPhoneSubInfo.getMethod("asInterface", new Class[]{IBinder.class});
            phoneSubInfo = method.invoke(null, new Object[]{ServiceManager.getService("iphonesubinfo")});
        }catch (Exception e){
            e.printStackTrace();
        } 
	}
	
	/**
	 * Lazily re-acquires any service that was null, so every public method should call this before
	 * using a field.
	 */
	private void ensureServices() {

		if(telephony == null) {
			telephony = ITelephony.Stub
					.asInterface(ServiceManager.checkService("phone"));
		}
		
		if(sms == null) {
			sms = ISms.Stub.asInterface(ServiceManager.getService("isms"));
		}
		
		if(appContext != null && telephonyManager == null) {
			telephonyManager = (TelephonyManager) appContext.getSystemService("phone");
		}

		// The reflective lookup is repeated on each call until it succeeds, so a missing class
		// costs a Class.forName every time.
		if(phoneSubInfo == null) {
			try {
                Class<?> IPhoneSubInfo = null;
                Method method = null;
                IPhoneSubInfo = Class.forName("com.android.internal.telephony.IPhoneSubInfo$Stub");
                method = IPhoneSubInfo.getMethod("asInterface", new Class[]{IBinder.class});
                phoneSubInfo = method.invoke(null, new Object[]{ServiceManager.getService("iphonesubinfo")});
            }catch (Exception e){
                e.printStackTrace();
            } 
		}
	
	}
	
	protected int getSlotId() {
		return slotId;
	}

	/**
	 * Slot 0 maps to "nettype2" and every other slot to "nettype1"; phoneCall sends this as the
	 * "netmode" extra.
	 */
	protected String getNetTypeName() {
		// Slot 1, or any other nonzero id, gives "nettype1".
		if (getSlotId() == 0)
			return "nettype2";
		else
			return "nettype1";
	}
	
	// 1:GSM, 2:CDMA
	@Override
	public int getPhoneType() {
		// An IMSI starting with "46003" is treated as CDMA, and any other value, including null or
		// empty, as GSM.
		String imsi = getIMSI();
		if (imsi != null && imsi.startsWith("46003"))
			return TelephonyManager.PHONE_TYPE_CDMA;
		else
			return TelephonyManager.PHONE_TYPE_GSM;
	}
	
	/**
	 * A slot counts only when it has a non-empty IMSI and the PhoneModeManager card info for the
	 * slot reports mActive == 1; any reflection failure yields false.
	 */
	@Override
	public boolean isAvailable() {
		boolean flag = false;
		// The IMSI check comes first, so a slot without a readable IMSI skips the reflective
		// lookup entirely.
		if (!TextUtils.isEmpty(getIMSI()))
        {
			try {
				Class<?> phoneModeManager = Class.forName("com.yulong.android.internal.telephony.PhoneModeManager");

				Object obj = phoneModeManager.getDeclaredMethod("getDefault").invoke(
						null);
				
				Method getCardInfoBySlotId = obj
						.getClass().getDeclaredMethod(
								"getCardInfoBySlotId", Integer.TYPE);

				// This vendor call takes the zero-based slot, unlike the "Dual" methods, which get
				// slot + 1.
				Object cardInfo = getCardInfoBySlotId.invoke(obj, getSlotId());
				
				// read mActive from cardInfo
				Field enableField = cardInfo.getClass()
						.getDeclaredField("mActive");
				
				// Needed to read a field that is not public.
				enableField.setAccessible(true);
				
				int mActive = enableField.getInt(cardInfo);
				
				// 1 表示有效卡
				if (mActive == 1) {
					flag = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
        	
        }
		return flag;
	}

	/**
	 * Uses telephonyManager directly without ensureServices(), so it needs a context that yielded
	 * a TelephonyManager.
	 */
	@Override
	public void listen(PhoneStateListener listener, int events) {
		telephonyManager.listen(listener, events);
	}
	
	@Override
	public ITelephony getTelephonyService() {
		// Looks up the binder on each call instead of returning the cached telephony field.
		return ITelephony.Stub
				.asInterface(ServiceManager.checkService("phone"));
	}

	// 获取手机的IMEI
	@Override
	public String getIMEI() {
		ensureServices();

        // Returns "" when the reflective call throws; slot 0 is queried as device index 1.
        String result = "";
		try {
			result = (String) ReflectionUtil.invokeMethod(phoneSubInfo, "getDualDeviceId", "",
					new Class[] { int.class }, getSlotId() + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取IMSI号
	 */
	@Override
	public String getIMSI() {
		ensureServices();

        // Same fallback as getIMEI: "" on failure, and isAvailable() treats "" as no card.
        String result = "";
        
		try {
			result = (String)ReflectionUtil.invokeMethod(phoneSubInfo, "getDualSubscriberId", "",
	                new Class[] {int.class}, getSlotId() + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;    
	}
	
	/**
	 * 挂断电话
	 * @throws RemoteException
	 */
	@Override
	public void endCall() throws RemoteException {
		ensureServices();

		// Reflection failures of any kind surface as a plain RemoteException so callers handle one
		// type.
		try {
			Method m = telephony.getClass().getDeclaredMethod("endDualCall",
					int.class);
			m.setAccessible(true);
			m.invoke(telephony, getSlotId() + 1);
		} catch (Exception e) {
			throw new RemoteException();
		}
	}

	/**
	 * Same call as endCall, but reports the Boolean result; a null return counts as false.
	 */
	@Override
	public boolean hangUpCall() throws RemoteException{
		boolean result = false;
		ensureServices();
		
		try {
			Method m = telephony.getClass().getDeclaredMethod("endDualCall",
					int.class);
			m.setAccessible(true);
			// endDualCall's return value is unboxed only when it is non-null.
			Object obj = m.invoke(telephony, getSlotId() + 1);
			
			if (obj != null)
				result = (Boolean) obj;
		} catch (Exception e) {
			throw new RemoteException();
		}
		return result;
	}

	@Override
	public boolean isRinging() throws RemoteException{
		boolean result = false;
		ensureServices();
		
		try {
			Method m = telephony.getClass().getDeclaredMethod("isDualRinging",
					int.class);
			m.setAccessible(true);
			Object obj = m.invoke(telephony, getSlotId() + 1);

			if (obj != null)
				result = (Boolean) obj;
		} catch (Exception e) {
			throw new RemoteException();
		}
		return result;
	}

	@Override
	public void dailPhone(Context context, String phoneNumber) {
		
		// The "Subscription" extra is 0 whatever the slot, and a failure to start the dialer is
		// only logged.
		Uri mCallUri = Uri.fromParts("tel", phoneNumber, null);
    	Intent intent = new Intent("android.intent.action.DIAL", mCallUri);
		intent.putExtra("Subscription", 0);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean phoneCall(Context context, String phoneNumber) {
		// Turns an encoded "%23" back into "#" before building the URI, so USSD-style codes keep
		// their hash.
		phoneNumber = phoneNumber.replaceAll("%23", "#");
		try {
			// Uri.fromParts encodes the number itself, so the "#" survives as part of the number
			// and does not start a fragment.
			Uri uri = Uri.fromParts("tel", phoneNumber, null);
			Intent intent = new Intent("android.intent.action.CALL", uri);
			intent.putExtra("netmode", getNetTypeName());
			// CLEAR_TOP together with NEW_TASK lets the call screen start from a context that is
			// not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("com.android.phone.extra.video", false);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public void silenceRinger() throws RemoteException{
		ensureServices();
		
		try {
			Method m = telephony.getClass().getDeclaredMethod("silenceDualRinger",
					int.class);
			m.setAccessible(true);
			m.invoke(telephony, getSlotId() + 1);
		} catch (Exception e) {
			throw new RemoteException();
		}
	}
	
	@Override
	public void answerRingingCall() throws RemoteException{
		ensureServices();
		
		try {
			// getMethod, unlike the other calls, finds only public methods, so setAccessible is
			// not needed here.
			Method m = telephony.getClass().getMethod("answerDualRingingCall",
					int.class);

			m.invoke(telephony, getSlotId() + 1);
		} catch (Exception e) {
			throw new RemoteException();
		}
	}
	
	/**
	 * Reports true unless the reflective call throws; it does not show that the message was
	 * delivered.
	 */
	@Override
	public boolean sendTextMessage(String destinationAddress, String scAddress,
			String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
		boolean result = true;
		ensureServices();

		try {
			// The class array has to match the hidden signature exactly, with the slot number as
			// the final int.
			ReflectionUtil.invoke(sms, "sendDualText", new Class[] {
				String.class, String.class,
				String.class,
				PendingIntent.class,
				PendingIntent.class,
				int.class },
				destinationAddress, scAddress, text,
				sentIntent, deliveryIntent, getSlotId() + 1);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean sendMultipartTextMessage(String destinationAddress,
			String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		boolean result = true;
		ensureServices();

		try {
			ReflectionUtil.invoke(sms, "sendDualMultipartText", new Class[] {
					String.class, String.class,
					List.class,
					List.class,
					List.class, int.class },
					destinationAddress, scAddress, parts,
					sentIntents, deliveryIntents, getSlotId() + 1);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	@Override
	public SmsMessageBase[] getSmsMessage(Object[] pdus) {
		// The parser follows the IMSI-based radio type, so a slot whose IMSI starts with "46003"
		// gets CDMA parsing.
		if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
			final SmsMessage[] m = new SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                final byte[] pdu = (byte[]) pdus[i];
                m[i] = SmsMessage.createFromPdu(pdu);
            }   
			return m;
		} else {
			final com.android.internal.telephony.gsm.SmsMessage[] m = new com.android.internal.telephony.gsm.SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                final byte[] pdu = (byte[]) pdus[i];
                m[i] = com.android.internal.telephony.gsm.SmsMessage.createFromPdu(pdu);
            }   
			return m;
		}
	}
	
	@Override
	public boolean hasIccCard() {
		ensureServices();
		boolean flag = false;
		// A non-null result is cast to Boolean; null leaves the answer false.
		Object result = ReflectionUtil.invokeMethod(telephony, "hasDualIccCard", false, new Class[]{int.class}, getSlotId()+1);
		if(result!=null)
			flag =(Boolean) result;
		return flag;
	}

	/**
	 * Only READY or ABSENT is reported, based on hasIccCard().
	 */
	@Override
	public int getCardState() {
		// Each call makes a fresh reflective hasIccCard query.
		if(hasIccCard())
		{
	    	return TelephonyManager.SIM_STATE_READY;
		}else{
	    	return TelephonyManager.SIM_STATE_ABSENT;
		}
		
	}

	/**
	 * Needs more than 6 characters and keeps the first 5, e.g. "46000123456789" gives "46000".
	 */
	@Override
	public String getCardOperator() {
		String operator = "";
		String temp = getIMSI();
		// A six-character IMSI such as "460001" is too short and gives "".
		if (temp != null && temp.length() > 6)
			operator = temp.substring(0, 5);
		return operator;
	}

	@Override
	public int getCallState() {
		ensureServices();
		
		// 0 equals TelephonyManager.CALL_STATE_IDLE, so a failed call reads as idle.
		int result = 0;
		try {
			// A null result from the reflective call would fail to unbox; the catch keeps the
			// result at 0.
			result = (Integer)(ReflectionUtil.invokeMethod(telephony, "getDualCallState",0, new Class[]{int.class}, getSlotId() + 1));
		} catch (Exception e) {
			// result stays 0
		}
		return result;
	}
	
	@Override
	public int getNetworkType() {
        ensureServices();
        
        // 0 equals TelephonyManager.NETWORK_TYPE_UNKNOWN when the call fails.
        int result = 0;
        try {
        	result = (Integer) ReflectionUtil.invokeMethod(telephony,
                    "getDualNetworkType",0, new Class[]{int.class}, getSlotId() + 1);
        } catch (Exception e) {
                e.printStackTrace();
        }
        return result;
    }
	
	@Override
	public int getDataState() {
		ensureServices();
		
        // 0 equals TelephonyManager.DATA_DISCONNECTED, so a failed call reads as no data.
        int result = 0;
        try {
            result = (Integer) ReflectionUtil.invokeMethod(telephony,
                    "getDualDataState",0, new Class[]{int.class}, getSlotId() + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
	}
}
