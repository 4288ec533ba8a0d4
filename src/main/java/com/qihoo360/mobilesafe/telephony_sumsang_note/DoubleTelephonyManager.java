/*
 * Wraps a dual-SIM handset's telephony behind one manager that exposes two per-slot card objects,
 * kept in a static list shared by every instance and rebuilt by each constructor. Callers ask it
 * which card carries mobile data, whether data is enabled, and which MMS network feature to start
 * or stop. It also routes phone-state listeners to both cards, and maps between card indexes and
 * the SIM columns of SMS, MMS and call-log rows and broadcast intents. Call-log SIM values are
 * stored one higher than the card index, so writes add 1 and reads subtract 1.
 */
package com.qihoo360.mobilesafe.telephony_sumsang_note;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.ServiceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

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
import unnamed.SamsungNoteSimHolder;
import unnamed.ServiceType;
import unnamed.SimCardPhone;

public class DoubleTelephonyManager extends DoubleTelephonyManagerInterface {
	// The first slot should be SLOT 0, and the second should be SLOT 1
	public static ArrayList<PhoneCardInterface> phoneCardsList = new ArrayList<PhoneCardInterface>();
	public final Context context;

	public static final int DATA_DISCONNECTED = 0;
	public static final int DATA_CONNECTING = 1;
	public static final int DATA_CONNECTED = 2;

	/**
	 * Indicates that the call was incoming and may have been answered
	 * depending on the user's settings
	 */
	public static final int CALL_STATE_RINGING = 1;
	/** Indicates that the call was either incoming or outgoing and was answered */
	public static final int CALL_STATE_OFFHOOK = 2;
	/** Indicates that the call was either outgoing and had not been answered
	 * or was incoming and has ended*/
	public static final int CALL_STATE_IDLE = 0;

	public static final int PHONE_TYPE_GSM = 1;
	public static final int PHONE_TYPE_CDMA = 2;

	/**
	 * Last-resort answer of getCurrentNetCard when neither card has a data connection and the
	 * ready states do not single one out; starts at -1.
	 */
	public static int nowNetWorkCard = -1;
	/**
	 * Call-log column holding the card as index plus 1.
	 */
	public static final String sysCallColumnName = "simnum";
	/**
	 * SMS and MMS column holding the card index as is.
	 */
	public static final String sysSMSColumnName = "phonetype";
	/**
	 * Tells setSimId whether the call-log SIM column may be written.
	 */
	private final CallLogWriteProbe simHelper;
	/**
	 * One holder per callback, carrying a listener for each slot and the last mask passed in, so
	 * repeated listen calls reuse the same listeners.
	 */
	private final Map<PhoneStateCallback, SamsungNoteSimHolder> listenerMap = new HashMap<PhoneStateCallback, SamsungNoteSimHolder>();

	// Public constructor
	public DoubleTelephonyManager(Context pContext) {
		this.context = pContext.getApplicationContext();

		// Reset the shared phone card list before rebuilding it
		DoubleTelephonyManager.phoneCardsList.clear();
		
		ensureCardsInitialized();

		simHelper = new CallLogWriteProbe(this.context);
	}
	
	private void ensureCardsInitialized(){
		// Initializing 2 Sim cards if null or having one card only.
		if (DoubleTelephonyManager.phoneCardsList == null)
			DoubleTelephonyManager.phoneCardsList = new ArrayList<PhoneCardInterface>();
		if (DoubleTelephonyManager.phoneCardsList.size() < 2) {
			DoubleTelephonyManager.phoneCardsList.add(new SimCardPhone(0, this));
			DoubleTelephonyManager.phoneCardsList.add(new SimCardPhone(1, this));
		}
	}

	/************************************************
	 * (Suggested) Implementation dependent methods: 
	 *  getPhoneType, getDefaultTelephonyService
	 ************************************************/

	protected int getPhoneType() {
		TelephonyManager tpm = (TelephonyManager)context.getApplicationContext().
								    getSystemService(Context.TELEPHONY_SERVICE);
		return tpm.getPhoneType();
	}

	@Override
	public ArrayList<PhoneCardInterface> getPhoneCardsList() {
		ensureCardsInitialized();
		// Shallow copy, so callers can reorder or drop entries without touching the shared list;
		// the card objects themselves are shared.
		return (ArrayList<PhoneCardInterface>)DoubleTelephonyManager.phoneCardsList.clone();
	}

	@Override
	public ITelephony getDefaultTelephonyService() {
		IBinder binder = ServiceManager.checkService(Context.TELEPHONY_SERVICE);
		return ITelephony.Stub.asInterface(binder);
	}

	/************************************************
	 * Other methods: 
	 ************************************************/

	@Override
	public int getCurrentNetCard(Context mContext) {
		// Card 1 is checked first, so when both report DATA_CONNECTED the answer is 1. Example:
		// card 0 ready, card 1 absent and neither connected gives 0.
		int pNowNetworkCard = 1;
		ensureCardsInitialized();

		if (DATA_CONNECTED == DoubleTelephonyManager.phoneCardsList.get(1).getDataState()) {
			pNowNetworkCard = 1;
		} else if (DATA_CONNECTED == DoubleTelephonyManager.phoneCardsList.get(0).getDataState()) {
			pNowNetworkCard = 0;
		} else {
			Boolean card1 = false;
			Boolean card2 = false;
			card1 = (DoubleTelephonyManager.phoneCardsList.get(0).getCardState() ==
			        TelephonyManager.SIM_STATE_READY);
			card2 = (DoubleTelephonyManager.phoneCardsList.get(1).getCardState() ==
			        TelephonyManager.SIM_STATE_READY);

			if (card1 && !card2) {
				pNowNetworkCard = 0;
			} else if (!card1 && card2) {
				pNowNetworkCard = 1;
			} else {
				pNowNetworkCard = DoubleTelephonyManager.nowNetWorkCard;
			}
		}

		return pNowNetworkCard;
	}

	@Override
	public int getCurrentMobileState(Context mContext) {
		int pStatus = 0;
		Boolean pState = false;
		ensureCardsInitialized();

		ConnectivityManager conn = (ConnectivityManager)mContext.getApplicationContext().
		                               getSystemService(Context.CONNECTIVITY_SERVICE);

		// On these two models, Settings.System "current_data" selects the source: 0 reads the
		// primary data setting, any other value calls the hidden secondary getter by reflection. A
		// missing setting or failed reflection ends in the catch and reports 0.
		if (DeviceModelMatcher.matchesModel("GT-I9502", "GT-N7102")) {
			try {
				Method getMobileDataEnabled =	ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabledSecondary" ,
				        null);

				//Galaxy S4/note2 DSDS get the first card datacon setting is from Settings.System.
				int mobile_data = Settings.System.getInt(this.context.getContentResolver(), "current_data");
				if (mobile_data == 0) {
					pState = conn.getMobileDataEnabled();
				} else {
					pState = ((Boolean)(getMobileDataEnabled.invoke(conn, (Object[])null))).booleanValue();
				}
			} catch (Exception e) {
				e.printStackTrace();
				pState = false;
			}
		} else
			pState = conn.getMobileDataEnabled();

		// Maps enabled to 1 and disabled to 0.
		pStatus = pState ? 1 : 0;

		return pStatus;
	}

	@Override
	public Object getSmsFragmentText(String pMessage) {
		// divideMessage returns the parts as an ArrayList, and the clone hands the caller its own
		// list.
		return SmsManager.getDefault().divideMessage(pMessage).clone();
	}

	@Override
	public void listen(
	    final PhoneStateCallback callback, 
	    final int statusToListen) {

		ensureCardsInitialized();

		// An unknown callback gets a new holder that records the mask and registers on both cards.
		SamsungNoteSimHolder forwarder = this.listenerMap.get(callback);

		if (forwarder == null) {
			forwarder = new SamsungNoteSimHolder(this, callback, statusToListen);
			this.listenerMap.put(callback, forwarder);
		} else {
			// The entry is removed before the equality check, so a repeated LISTEN_NONE still
			// drops the callback from the map even though it returns early.
			if (statusToListen == PhoneStateListener.LISTEN_NONE)
				// We don't want to see events, so be that way, and forget about us.
				this.listenerMap.remove(callback);

			// The last listen mask is stored in the events field, so an unchanged mask returns early without
			// re-registering.
			if (statusToListen == forwarder.events)
				// Already listening for this, no need to setup.
				return;

			forwarder.events = statusToListen;
		}

		// Both slots always receive the same mask, each through its own listener.
		phoneCardsList.get(0).listen(forwarder.slot0, statusToListen);
		phoneCardsList.get(1).listen(forwarder.slot1, statusToListen);
	}

	@SuppressWarnings("unused")
	@Override
	public int beginMMSConnectivity(Context mContext, int simid) {
		ConnectivityManager conn =  (ConnectivityManager)mContext.getApplicationContext().
		                        	    getSystemService(Context.CONNECTIVITY_SERVICE);
		int result = -1;
		Boolean card1 = false;
		Boolean card2 = false;
		card1 = (DoubleTelephonyManager.phoneCardsList.get(0).getCardState() ==
		        TelephonyManager.SIM_STATE_READY);
		card2 = (DoubleTelephonyManager.phoneCardsList.get(1).getCardState() ==
		        TelephonyManager.SIM_STATE_READY);
		// "enableMMS2" is used only when both SIMs are ready and simid is not 0. With one or no
		// ready SIM, "enableMMS" is used whatever simid is.
		if (card1 && card2) {
			if (simid == 0) {
				result = conn.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS");
			} else {
				result = conn.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS2");
			}
		} else {
			result = conn.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS");
		}
		return result;
	}

	@Override
	public void endMMSConnectivity(Context mContext, int simid) {
		ConnectivityManager conn =  (ConnectivityManager)mContext.getApplicationContext().
				 					getSystemService(Context.CONNECTIVITY_SERVICE);
		// Picks the feature by the same rule as beginMMSConnectivity, so it releases what was
		// started only if the cards' ready states have not changed in between.
		Boolean card1 = false;
		Boolean card2 = false;
		card1 = (DoubleTelephonyManager.phoneCardsList.get(0).getCardState() ==
		        TelephonyManager.SIM_STATE_READY);
		card2 = (DoubleTelephonyManager.phoneCardsList.get(1).getCardState() ==
		        TelephonyManager.SIM_STATE_READY);
		if (card1 && card2) {
			if (simid == 0) {
				conn.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS");
			} else {
				conn.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS2");
			}
		} else {
			conn.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS");
		}
	}

	@Override
	public int getConnectActionCardId(Intent intent) {
		// A "ctwap" extraInfo, in any letter case, means card 0; any other value, including a
		// missing extra, means card 1.
		if ("ctwap".equalsIgnoreCase(intent.getStringExtra("extraInfo"))) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public boolean setMobileDataState(Context mContext, boolean preCard1, boolean preCard2) {
		boolean result = false;

		try {
			ConnectivityManager conn =  (ConnectivityManager)mContext.getApplicationContext().
					getSystemService(Context.CONNECTIVITY_SERVICE);

			// Both setters are hidden ConnectivityManager methods, so they are looked up and
			// opened by reflection. Any failure is swallowed and reported as false.
			Method xxxDataEnabled = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled" ,
					boolean.class);
			xxxDataEnabled.setAccessible(true);
			Method xxxDataEnabledSecondary = 
				ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabledSecondary",
					boolean.class);
			xxxDataEnabledSecondary.setAccessible(true);
			xxxDataEnabled.invoke(conn, preCard1);
			xxxDataEnabledSecondary.invoke(conn, preCard1);
			// Reached only when both invocations returned without throwing.
			result = true;
		} catch (Exception e) {
		}

		return result;
	}

	@Override
	public String[] addSimIdColumnToProjection(ServiceType type, String[] projection) {
		if (projection != null) {
			// Copies the projection and appends one column. Example: {"_id","number"} with CALL
			// becomes {"_id","number","simnum"}. For types other than SMS, MMS and CALL, the extra
			// slot is left null.
			String[] newProjection = new String[projection.length + 1];

			for (int i = 0; i < projection.length; i++) {
				newProjection[i] = projection[i];
			}

			switch (type) {
			case SMS:	// SMS, MMS, Conversation all belongs to SMS category
			case MMS:
				newProjection[newProjection.length - 1] = sysSMSColumnName;
				break;

			case CALL:
				newProjection[newProjection.length - 1] = sysCallColumnName;
				break;

			default:
				break;
			}

			return newProjection;
		} else
			return null;
	}

	@Override
	public int getSimId(ServiceType type, Cursor cursor) {
		int result = 0;

		switch (type) {
		case SMS:	// SMS, MMS, Conversation all belongs to SMS category
		case MMS:
			result = cursor.getInt(cursor.getColumnIndex(sysSMSColumnName));
			break;

		case CALL:
			// Undoes the +1 that setSimId applies to call-log rows, so a stored 1 becomes 0 before
			// toCardIndex.
			result = cursor.getInt(cursor.getColumnIndex(sysCallColumnName)) - 1;
			break;

		default:
			break;
		}

		return toCardIndex(result);
	}

	@Override
	public int getSimIdFromIntent(ServiceType type, Intent intent) {
		int result = 0;

		switch (type) {
		case SMS:
			// SMS intents carry no card number, so the "format" extra decides: "3gpp" means card 1
			// and any other value means card 0.
			result = "3gpp".equalsIgnoreCase(intent.getStringExtra("format")) ? 1 : 0;
			break;

		case MMS:
			// On a CDMA phone, a GSM WAP push means card 1 and a plain WAP push means card 0.
			// Other actions, and non-CDMA phones, fall through to the format check.
			if (this.getPhoneType() == DoubleTelephonyManager.PHONE_TYPE_CDMA) {
				String action = intent.getAction();

				if (action.equals("android.provider.Telephony.WAP_PUSH_GSM_RECEIVED")) {
					result = 1;
					break;
				} else if (action.equals("android.provider.Telephony.WAP_PUSH_RECEIVED")) {
					result = 0;
					break;
				}
			}

			// Fall back to the message format when the action does not tell the card
			result = "3gpp".equalsIgnoreCase(intent.getStringExtra("format")) ? 1 : 0;
			break;

		case CALL:
			// Without a "simnum" extra, the system setting "CURRENT_NETWORK" is used, and a value
			// found there is returned as is, without the 1-based conversion.
			result = intent.getIntExtra("simnum", -1);
			if (result == -1) {
				result = Settings.System.getInt(this.context.getContentResolver(),
						                                "CURRENT_NETWORK", -1);
				if (result != -1)
					break;
			}

			// Zero here means no card was given, so card 0 is assumed unless only card 1 is
			// available.
			if (result == 0) {
				result = 0;
				if (phoneCardsList.get(1).isAvailable() && !phoneCardsList.get(0).isAvailable())
					result = 1;
				break;
			}

			// Other values are 1-based and are decremented first. Example: simnum 2 becomes 1
			// before toCardIndex.
			result = toCardIndex(--result);
			break;

		default:
			break;
		}

		return result;
	}

	@Override
	public void setSimId(ServiceType type, ContentValues values, int simId) {
		switch (type) {
		case SMS:	// SMS, MMS, Conversation all belongs to SMS category
		case MMS:
			values.put(sysSMSColumnName, simId);
			break;

		case CALL:
			// Stored as index plus 1, matching the subtraction in getSimId; skipped entirely when
			// the probe says the column cannot be written.
			if (this.simHelper.canWrite(DoubleTelephonyManager.sysCallColumnName))
				values.put(sysCallColumnName, simId + 1);
			break;

		default:
			break;
		}
	}
}
