/*
 * Bridges a two-SIM device to the app's telephony interface, mapping slot indices 0 and 1 onto
 * platform services, content-provider columns and intent extras. The constructor fills the static
 * TelephonyManager pair and the shared card list, which later calls read, so one instance must be
 * built before the static-backed methods are used. Network-card queries read data and SIM state
 * from both managers and cache the last mapped slot in nowNetWorkCard. Listener registration fans
 * each callback out to both cards through a per-callback holder. The SIM-id helpers convert
 * between slot indices and the per-provider columns chosen at class load.
 */
package com.qihoo360.mobilesafe.telephony_samsung;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.internal.telephony.legacy.ITelephony;
import com.qihoo360.mobilesafe.telephonyInterface.DoubleTelephonyManagerInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.CallLogWriteProbe;
import unnamed.DeviceModelMatcher;
import unnamed.DirectPhoneCard;
import unnamed.SamsungSimHolder;
import unnamed.SecondSimPhoneCard;
import unnamed.ServiceType;

public class DoubleTelephonyManager extends DoubleTelephonyManagerInterface {

	public static final int CALL_STATE_IDLE = 0;
	public static final int CALL_STATE_OFFHOOK = 2;
	public static final int CALL_STATE_RINGING = 1;
	public static final int DATA_CONNECTED = 2;
	public static final int DATA_CONNECTING = 1;
	public static final int DATA_DISCONNECTED = 0;
	public static final int PHONE_TYPE_CDMA = 2;
	public static final int PHONE_TYPE_GSM = 1;

	/**
	 * Holds the application context, not the caller's context.
	 */
	public final Context context;
	/**
	 * Keyed by callback identity; an entry is dropped when its callback is re-registered with
	 * LISTEN_NONE.
	 */
	private final Map<PhoneStateCallback, SamsungSimHolder> listeners = new HashMap<PhoneStateCallback, SamsungSimHolder>();
	/**
	 * Probe consulted by setSimId before writing the call-log slot column.
	 */
	private final CallLogWriteProbe columnSupport;

	/**
	 * Static, so each new instance overwrites both managers for every instance.
	 */
	private static TelephonyManager primaryManager;
	private static TelephonyManager secondaryManager;

	public final static String sysCallColumnName = "simnum";
	public static String sysSMSColumnName;

	/**
	 * Last slot chosen by mapPhoneTypeToCard; -1 until a phone type maps, and it is returned when
	 * neither SIM state settles the answer.
	 */
	public static int nowNetWorkCard = -1;
	/**
	 * Shared by all instances; the cards keep a reference to whichever instance first filled the
	 * list.
	 */
	private static ArrayList<PhoneCardInterface> phoneCards = new ArrayList<PhoneCardInterface>();

	public DoubleTelephonyManager(Context context) {
		this.context = context.getApplicationContext();
		primaryManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		secondaryManager = (TelephonyManager) this.context.getSystemService("phone2");
		initPhoneCards();
		columnSupport = new CallLogWriteProbe(this.context);
	}

	static {
		// Decided once at class load, so the SMS/MMS slot column is fixed for the life of the
		// process.
		if (DeviceModelMatcher.matchesModel("SCH-I829", "SCH-I879")) {
			sysSMSColumnName = "card_mode";
		} else {
			sysSMSColumnName = "band";
		}
	}

	private void initPhoneCards() {
		if (phoneCards == null)
			phoneCards = new ArrayList<PhoneCardInterface>();
		
		// Rebuilds only when fewer than two cards exist, so index 0 and 1 lookups elsewhere stay
		// valid.
		if (phoneCards.size() < 2) {
			phoneCards.clear();

			PhoneCardInterface phoneCard3 = new DirectPhoneCard(0, this); // first SIM card
			PhoneCardInterface phoneCard4 = new SecondSimPhoneCard(1, this); // second SIM card

			phoneCards.add(phoneCard3);
			phoneCards.add(phoneCard4);
		}
	}

	@Override
	public ArrayList<PhoneCardInterface> getPhoneCardsList() {
		initPhoneCards();
		// Shallow copy: callers can reorder their list without touching the shared one, but the
		// card objects are shared.
		return (ArrayList<PhoneCardInterface>) phoneCards.clone();
	}

	@Override
	public ITelephony getDefaultTelephonyService() {
		return ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
	}

	/**
	 * Maps a phone type to a slot (GSM to 1, CDMA to 0, anything else to -1) and records the
	 * result in nowNetWorkCard as a side effect.
	 */
	private static int mapPhoneTypeToCard(int i) {
		int j = -1;
		if (TelephonyManager.PHONE_TYPE_GSM == i) {
			j = 1;
			nowNetWorkCard = j;
		} else if (TelephonyManager.PHONE_TYPE_CDMA == i) {
			j = 0;
			nowNetWorkCard = j;
		} else {
			nowNetWorkCard = -1;
		}

		return j;
	}

	@Override
	public int getCurrentNetCard(Context context) {
		// The secondary manager is checked first, so if both report a data connection the
		// secondary's phone type decides.
		if (TelephonyManager.DATA_CONNECTED == secondaryManager
				.getDataState()) {
			return mapPhoneTypeToCard(secondaryManager
					.getPhoneType());
		}
		if (TelephonyManager.DATA_CONNECTED == primaryManager
				.getDataState()) {
			return mapPhoneTypeToCard(primaryManager
					.getPhoneType());
		}

		Boolean primaryReady = false;
		Boolean secondaryReady = false;

		if (primaryManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			primaryReady = true;
		}
		if (secondaryManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			secondaryReady = true;
		}

		// With no data connection, a slot is chosen only when exactly one SIM is ready; with both
		// or neither ready the cached nowNetWorkCard is returned, -1 if nothing has mapped yet.
		if (primaryReady && !secondaryReady) {
			return mapPhoneTypeToCard(primaryManager
					.getPhoneType());
		}
		if (!primaryReady && secondaryReady) {
			return mapPhoneTypeToCard(secondaryManager
					.getPhoneType());
		}
		return nowNetWorkCard;
	}

	/**
	 * Like getCurrentNetCard but gives -1 when neither manager has a data connection, without
	 * consulting SIM state or the cache.
	 */
	public int getCurrentNetCardWithUnknowState(Context context) {
		if (TelephonyManager.DATA_CONNECTED == secondaryManager
				.getDataState()) {
			return mapPhoneTypeToCard(secondaryManager
					.getPhoneType());
		}
		if (TelephonyManager.DATA_CONNECTED == primaryManager
				.getDataState()) {
			return mapPhoneTypeToCard(primaryManager
					.getPhoneType());
		}

		return -1;
	}

	@Override
	public int getCurrentMobileState(Context context) {
		int state = -1;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			
			boolean enabled = cm.getMobileDataEnabled();
			// 1 for mobile data on, 0 for off, -1 if the lookup throws.
			state = enabled ? 1 : 0;
		} catch (Exception e) {
			return state;
		}

		return state;
	}

	@Override
	public Object getSmsFragmentText(String text) {
		return SmsManager.getDefault().divideMessage(text).clone();
	}

	@Override
	public void listen(PhoneStateCallback listener, int events) {
		initPhoneCards();
		
		// One holder per callback keeps its per-slot listeners; when the event mask is unchanged it
		// returns without registering again.
		SamsungSimHolder simHolder = listeners.get(listener);
		
		if (simHolder == null) {
			simHolder = new SamsungSimHolder(this, listener, events);
			listeners.put(listener, simHolder);
		} else {
			// LISTEN_NONE drops the holder but still falls through so both cards get the empty
			// mask, unless the stored mask was already LISTEN_NONE.
			if (events == PhoneStateListener.LISTEN_NONE) listeners.remove(listener);
			if (events == simHolder.events) return;
			simHolder.events = events;
		}
		
		phoneCards.get(0).listen(simHolder.slot0, events);
		phoneCards.get(1).listen(simHolder.slot1, events);
	}
	
	@Override
	public int beginMMSConnectivity(Context context, int simId) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		int i = -1;
		Log.v("DoubleTelephonyManager", "simId: " + simId);
		
		if (simId == 0) {
			// Slot 0 uses one feature name and any other id the second; endMMSConnectivity must
			// get the same simId to release the matching feature.
			i = cm.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,"enableCDMAMMS");
			Log.v("DoubleTelephonyManager", "valval: " + i);
		} else {
			i = cm.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,"enableMMS2");
		}
		
		return i;
	}

	@Override
	public void endMMSConnectivity(Context context, int simId) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (simId == 0) {
        	cm.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,"enableCDMAMMS");
		} else {
        	cm.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,"enableMMS2");
		}
	}

	@Override
	public int getConnectActionCardId(Intent intent) {
		String str = intent.getStringExtra("extraInfo");
		// Only the "ctwap" extra selects slot 0; any other value, or a missing extra, gives slot
		// 1.
		if ("ctwap".equals(str)) {
			return 0;
		}
		return 1;
	}

	@Override
	public boolean setMobileDataState(Context context, boolean enabled, boolean autoOpenSetting) {
		try {
			final ConnectivityManager cm = (ConnectivityManager) context
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			
			// hidden API, invoked through reflection
			final Method setMobileDataEnabledMethod = ConnectivityManager.class
					.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);
			
			setMobileDataEnabledMethod.invoke(cm, enabled);
			return true;
		} catch (Exception e) {
			// Any failure, including the method being absent, lands here; the settings screen
			// opens only if the caller asked for it, and the result is still false.
			if (autoOpenSetting) {
				final Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}

		}

		return false;
	}

	@Override
	public boolean doIpcallWithSdk14() {
		return true;
	}

	// adds the SIM id column to the projection
	@Override
	public String[] addSimIdColumnToProjection(ServiceType type, String[] projection) {
		// Copies the projection and appends one slot column, e.g. {"_id","number"} for CALL
		// becomes {"_id","number","simnum"}; a null projection stays null.
		if (projection != null) {
			String[] result = new String[projection.length + 1];
			for (int i = 0; i < projection.length; i++) {
				result[i] = projection[i];
			}
			switch (type) {
				case CALL :
					result[result.length - 1] = sysCallColumnName;
					break;

				case SMS :
					result[result.length - 1] = sysSMSColumnName;
					break;

				case MMS :
					result[result.length - 1] = sysSMSColumnName;
					break;
			}
			return result;
		} else {
			return null;
		}
	}

	// reads the SIM id of the current row
	@Override
	public int getSimId(ServiceType type, Cursor c) {
		int simId = 0;
		switch (type) {
			case CALL :
				// The call-log column is 1-based, so stored 1 reads as slot 0; SMS and MMS values
				// are used as stored before toCardIndex.
				simId = c.getInt(c.getColumnIndex(sysCallColumnName)) - 1;
				break;

			case SMS :
				simId = c.getInt(c.getColumnIndex(sysSMSColumnName));
				break;

			case MMS :
				simId = c.getInt(c.getColumnIndex(sysSMSColumnName));
				break;
		}
		return toCardIndex(simId);
	}

	@Override
	public void setSimId(ServiceType type, ContentValues values, int simId) {
		switch (type) {
			case CALL :
				// Mirrors getSimId by storing simId + 1, and only when the probe reports the
				// column writable, so the value may be silently omitted.
				if (columnSupport.canWrite(sysCallColumnName)) {
					values.put(sysCallColumnName, simId + 1);
				}
				break;

			case SMS :
				values.put(sysSMSColumnName, simId);
				break;

			case MMS :
				if (DeviceModelMatcher.matchesModel("SCH-I829", "SCH-I879")) {
					values.put("phonetype", simId);
				}
				values.put(sysSMSColumnName, simId);
				break;
		}
	}

	@Override
	public int getSimIdFromIntent(ServiceType type, Intent intent) {
		switch (type) {
			case CALL :
				// A missing extra defaults to 1, which maps to slot 0; any other value maps to
				// slot 1.
				return intent.getIntExtra(sysCallColumnName, 1) == 1 ? 0 : 1;

			case SMS :
				break;

			case MMS :
				String action = intent.getAction();
				if (action.equals("android.provider.Telephony.WAP_PUSH_GSM_RECEIVED")) {
					return 1;
				} else if (action.equals("android.provider.Telephony.WAP_PUSH_RECEIVED")) {
					return 0;
				}
				break;

			default :
				return 0;
		}
		// SMS, and MMS with an unrecognised action, end here: a "3gpp" format gives slot 1, any
		// other non-empty format slot 0, and without a format a non-zero "phone" extra gives slot
		// 1.
		String format = intent.getStringExtra("format");
		if (!TextUtils.isEmpty(format)) {
			return "3gpp".equalsIgnoreCase(format) ? 1 : 0;
		} else {
			return intent.getIntExtra("phone", 0) != 0 ? 1 : 0;
		}
	}
}
