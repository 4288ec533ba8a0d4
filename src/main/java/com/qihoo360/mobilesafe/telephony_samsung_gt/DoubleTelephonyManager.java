/*
 * Dual-SIM telephony adapter for some Samsung GT models. It keeps a static two-entry card list and
 * uses it to work out which card carries mobile data, to toggle data through ConnectivityManager
 * reflection, to start and stop MMS network features per card, and to read and write SIM id
 * columns and intent extras for calls, SMS and MMS. The card order depends on the device model. On
 * GT-I9082, the constructor registers a PHONE_STATE receiver, and listen routes call-state
 * subscriptions to it instead of the cards. Static phoneCards and nowNetWorkCard are shared by
 * every instance.
 */
package com.qihoo360.mobilesafe.telephony_samsung_gt;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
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
import unnamed.SamsungGtSimHolder;
import unnamed.ServiceType;
import unnamed.SimIdProvider;
import unnamed.SlotPhoneCard;

public class DoubleTelephonyManager extends DoubleTelephonyManagerInterface {
	public static final int CALL_STATE_IDLE = 0;
	public static final int CALL_STATE_RINGING = 1;
	public static final int CALL_STATE_OFFHOOK = 2;

	public static final int PHONE_TYPE_GSM = 1;
	public static final int PHONE_TYPE_CDMA = 2;

	public static final int DATA_DISCONNECTED = 0;
	public static final int DATA_CONNECTING = 1;
	public static final int DATA_CONNECTED = 2;
    /**
     * One holder per callback; it keeps the requested event mask and the two per-slot listeners
     * attached to cards 0 and 1.
     */
    private final Map<PhoneStateCallback, SamsungGtSimHolder> listeners = new HashMap<>();
	public final Context context;
	/**
	 * PhoneStateReceiver is handed this same list object, and initCards refills it with clear/add
	 * rather than replacing it, so the receiver sees refilled cards.
	 */
	private static ArrayList<PhoneCardInterface> phoneCards = new ArrayList<PhoneCardInterface>();
	/**
	 * Fallback result of getCurrentNetCard when both or neither SIM is ready; starts at -1.
	 */
	public static int nowNetWorkCard = -1;
    public PhoneStateReceiver mPhoneStateReceiver;
	private final CallLogWriteProbe simColumnChecker;

	public DoubleTelephonyManager(Context context) {
		this.context = context.getApplicationContext();
		initCards();
		simColumnChecker = new CallLogWriteProbe(this.context);
		// Registered on the application context with maximum priority; must exist before listen
		// runs on this model, since listen calls into it.
		if (DeviceModelMatcher.matchesModel("GT-I9082")) {
			mPhoneStateReceiver = new PhoneStateReceiver(phoneCards);
			IntentFilter intentFilter = new IntentFilter("android.intent.action.PHONE_STATE");
			intentFilter.setPriority(Integer.MAX_VALUE);
			this.context.registerReceiver(mPhoneStateReceiver, intentFilter);
		}
	}

	/**
	 * The list is rebuilt only while it holds fewer than two cards, then reused. On GT-I9082 with
	 * ril.MSIMM "1", and on GT-B9062, index 0 holds the slot-1 card and index 1 the slot-0 card;
	 * elsewhere index equals slot.
	 */
	private void initCards() {
		if (phoneCards == null) {
			phoneCards = new ArrayList<PhoneCardInterface>();
		}
		if (phoneCards.size() < 2) {
			phoneCards.clear();
			if (DeviceModelMatcher.matchesModel("GT-I9082")&&"1".equals(android.os.SystemProperties.get("ril.MSIMM"))) {
				SlotPhoneCard card2 = new SlotPhoneCard(1, this);
				SlotPhoneCard card1 = new SlotPhoneCard(0, this);
				phoneCards.add(card2);
				phoneCards.add(card1);
			} else if (DeviceModelMatcher.matchesModel("GT-B9062")){
				SlotPhoneCard card2 = new SlotPhoneCard(1, this);
				SlotPhoneCard card1 = new SlotPhoneCard(0, this);
				phoneCards.add(card2);
				phoneCards.add(card1);
			} else {
				SlotPhoneCard card1 = new SlotPhoneCard(0, this);
				SlotPhoneCard card2 = new SlotPhoneCard(1, this);
				phoneCards.add(card1);
				phoneCards.add(card2);
			}
		}
	}

    @Override
    public ArrayList<PhoneCardInterface> getPhoneCardsList() {
        initCards();
        // Shallow clone: callers can't reorder the shared list, but they get the same card
        // objects.
        return (ArrayList<PhoneCardInterface>) phoneCards.clone();
    }

	@Override
	@SuppressWarnings("deprecation")
	public ITelephony getDefaultTelephonyService() {
		return ITelephony.Stub.asInterface(ServiceManager
				.checkService(Context.TELEPHONY_SERVICE));
	}

	/**
	 * Index 1 wins if its data is connected, then index 0. Otherwise, the single card with a READY
	 * SIM is chosen; e.g. index 0 READY and index 1 absent gives 0. Both ready or neither ready
	 * returns nowNetWorkCard.
	 */
	@Override
	public int getCurrentNetCard(Context context) {
		int i=1;
		if(DATA_CONNECTED == phoneCards.get(1).getDataState()){
			i=1;
		}else if(DATA_CONNECTED == phoneCards.get(0).getDataState()){
			i=0;
		}else {
			Boolean HasSimCardSlot1 = phoneCards.get(0).getCardState() == TelephonyManager.SIM_STATE_READY;
			Boolean HasSimCardSlot2 = phoneCards.get(1).getCardState() == TelephonyManager.SIM_STATE_READY;
			if (HasSimCardSlot1 && !HasSimCardSlot2) {
				i=0;
			} else if (!HasSimCardSlot1 && HasSimCardSlot2) {
				i=1;
			} else {
				i = nowNetWorkCard;
			}
		}
		return i;
	}

	/**
	 * Same data-connected checks as getCurrentNetCard, but returns -1 instead of falling back to
	 * SIM state.
	 */
	public int getCurrentNetCardWithUnknowState(Context context) {
		int val  = -1;
		if(DATA_CONNECTED == phoneCards.get(1).getDataState()){
				val = 1;
		} else if (DATA_CONNECTED == phoneCards.get(0).getDataState()) {
				val = 0;
		}
		return val;
	}

	@Override
	public int getCurrentMobileState(Context context) {
		// 1 if mobile data is enabled, 0 if disabled, -1 if any lookup or reflective call throws.
		int rtn = -1;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getApplicationContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			boolean isSlot0 = false;
			boolean isSlot1 = false;

			// On GT-B9062 with only index 0 available, the hidden _Slave getter is read instead of
			// getMobileDataEnabled.
			if(DeviceModelMatcher.matchesModel("GT-B9062")){
	            isSlot0 = phoneCards.get(0).isAvailable();
	            isSlot1 = phoneCards.get(1).isAvailable();
	            if(isSlot0 && !isSlot1){
	                Method getMobileDataEnabled_Slave  = cm.getClass().getDeclaredMethod("getMobileDataEnabled_Slave");
	                rtn = ((Boolean)getMobileDataEnabled_Slave.invoke(cm)) ? 1 : 0;
	                return rtn;
	            }
	        }

			rtn = cm.getMobileDataEnabled() ? 1 : 0;
		} catch (Exception e) {
		}
		return rtn;
	}

	@Override
	public Object getSmsFragmentText(String data) {
		SmsManager sm = SmsManager.getDefault();
		return sm.divideMessage(data).clone();
	}

    @Override
    public void listen(PhoneStateCallback listener, int events) {
        initCards();
        // New callbacks get a holder. For a known callback, LISTEN_NONE drops it from the map but
        // still falls through so the cards detach its listeners, and an unchanged mask returns
        // early.
        SamsungGtSimHolder holder = listeners.get(listener);
        if (holder == null) {
            holder = new SamsungGtSimHolder(this, listener, events);
            listeners.put(listener, holder);
        } else {
            if (events == PhoneStateListener.LISTEN_NONE) {
                listeners.remove(listener);
            }
            if (events == holder.events) {
                return;
            }
            holder.events = events;
        }
        if (DeviceModelMatcher.matchesModel("GT-I9082")) {
            // Call state comes from the broadcast receiver on this model, so the cards don't listen for it.
            mPhoneStateReceiver.updateListener(listener, events);
            // Cleared only after the receiver has seen the full mask, so it still gets
            // LISTEN_CALL_STATE.
            events &= ~PhoneStateListener.LISTEN_CALL_STATE;
        }
        // Both positions always get the holder's listeners; a LISTEN_NONE mask detaches them.
        phoneCards.get(0).listen(holder.slot0, events);
        phoneCards.get(1).listen(holder.slot1, events);
    }

	@Override
	public int beginMMSConnectivity(Context context, int simById) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		int val;
		Log.v("DoubleTelephonyManager", "simId: " + simById);
		// simById 0 maps to "enableCDMAMMS" and any other value to "enableMMS2";
		// endMMSConnectivity uses the same mapping, so it needs the same simById to release the
		// feature.
		if (simById == 0)
		{
			val = cm.startUsingNetworkFeature(
					ConnectivityManager.TYPE_MOBILE, "enableCDMAMMS");
			Log.v("DoubleTelephonyManager", "valval: " + val);
		}
		else
		{
			val = cm.startUsingNetworkFeature(
					ConnectivityManager.TYPE_MOBILE, "enableMMS2");
		}

		return val;
	}

	@Override
	public void endMMSConnectivity(Context context, int simById) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (simById == 0)
		{
			cm.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,
					"enableCDMAMMS");
		}
		else
		{
			cm.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,
					"enableMMS2");
		}

	}
	@Override
	public int getConnectActionCardId(Intent intent)
	{
		// "ctwap" extra info means card 0; any other value, or no extra, means card 1.
		String di = intent.getStringExtra("extraInfo");
		if ("ctwap".equals(di)) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public boolean setMobileDataState(Context context, boolean state,
			boolean reserve) {
		try{
			ConnectivityManager cm = (ConnectivityManager) context
					.getApplicationContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
			// On GT-B9062 with only index 0 available, the _Slave setter is also called. The
			// standard setter is then invoked on every path.
			if(DeviceModelMatcher.matchesModel("GT-B9062")){
				boolean isSlot0 = phoneCards.get(0).isAvailable();
				boolean isSlot1 = phoneCards.get(1).isAvailable();
				if(isSlot0&&!isSlot1) {
					Method setMobileDataEnabled_Slave  = cm.getClass().getDeclaredMethod("setMobileDataEnabled_Slave", Boolean.TYPE);
					setMobileDataEnabled_Slave.setAccessible(true);
					setMobileDataEnabled_Slave.invoke(cm, state);
				}
			}

			Class<?> mClass = ConnectivityManager.class;
			Method mMethod = mClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			mMethod.setAccessible(true);
			mMethod.invoke(cm, state);
			return true;
		} catch (Exception e){
			// Any failure returns false; with reserve set, the wireless settings screen is opened
			// as a new task so a non-activity context can start it.
			if (reserve) {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setClassName("com.android.settings",
						"com.android.settings.WirelessSettings");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
			return false;
		}

	}

	@Override
	public boolean doIpcallWithSdk14() {
		return true;
	}

	@Override
	public String[] addSimIdColumnToProjection(ServiceType type, String[] projection) {
		// Returns null for a null projection. Otherwise, it returns a copy with one extra column
		// at the end: the fallback key for CALL and the primary key for SMS/MMS. Any other type
		// leaves that entry null.
		String[] newProj = null;
		if (projection != null) {
			newProj = new String[projection.length + 1];
			for (int i = 0; i < projection.length; i++) {
				newProj[i] = projection[i];
			}
			switch(type) {
				case CALL:
				newProj[newProj.length -1] = SimIdProvider.getInstance().getSimIdKeyFallback();
				break;
				case SMS:
				case MMS:
				newProj[newProj.length -1] = SimIdProvider.getInstance().getSimIdKey();
				break;
			}
		} 
		return newProj;
	}

	@Override
	public int getSimId(ServiceType type, Cursor cursor) {
		int simId;
		// The cursor must contain the key column, e.g. from addSimIdColumnToProjection. The raw
		// value is mapped to a card index by normalizeSlot.
		switch(type) {
			case CALL: {
				simId = cursor.getInt(cursor.getColumnIndex(SimIdProvider.getInstance().getSimIdKeyFallback()));
				simId = SimIdProvider.getInstance().normalizeSlot(type, simId);
				break;
			}
			case SMS:
			case MMS: {
				simId = cursor.getInt(cursor.getColumnIndex(SimIdProvider.getInstance().getSimIdKey()));
				simId = SimIdProvider.getInstance().normalizeSlot(type, simId);
				break;
			}
			default:
			simId = toCardIndex(0);
		}

		return simId;
	}

	@Override
	public void setSimId(ServiceType type, ContentValues values, int simId) {
		// The CALL column is written only when the probe reports it writable. SMS/MMS always get
		// the id, plus sim_imsi except on GT-B9062; that lookup uses simId as a list index, so it
		// must be 0 or 1.
		switch (type) {
			case CALL:
			if (simColumnChecker.canWrite(SimIdProvider.getInstance().getSimIdKeyFallback())) {
				values.put(SimIdProvider.getInstance().getSimIdKeyFallback(),SimIdProvider.getInstance().denormalizeSlot(type, simId));
			}
			break;
			case SMS:
			case MMS: {
				values.put(SimIdProvider.getInstance().getSimIdKey(), SimIdProvider.getInstance().denormalizeSlot(type, simId));
				if (!DeviceModelMatcher.matchesModel("GT-B9062"))
					values.put("sim_imsi",phoneCards.get(simId).getIMSI());
				break;
			}
		}
	}

	@Override
	public int getSimIdFromIntent(ServiceType type, Intent intent) {
		// GT-I9082 reads the fallback extra and forces 1 when only index 1 is available. GT-B9062
		// normalizes the primary extra for CALL. For SMS/MMS it inverts the fallback extra, so a
		// raw 0 becomes toCardIndex(1). Other models give 1 only when the fallback extra's string
		// is "ID_ONE".
		int id = 0;
		if (DeviceModelMatcher.matchesModel("GT-I9082")) {
			id = intent.getIntExtra(SimIdProvider.getInstance().getSimIdFieldFallback(), 0);
			boolean isSlot0 = phoneCards.get(0).isAvailable();
			boolean isSlot1 = phoneCards.get(1).isAvailable();
			if (!isSlot0 && isSlot1)
				id  = 1;
		}else if (DeviceModelMatcher.matchesModel("GT-B9062")){
			switch(type) {
				case CALL:
				id = intent.getIntExtra(SimIdProvider.getInstance().getSimIdField(),0);
				id=SimIdProvider.getInstance().normalizeSlot(type, id);
				return id;
				case SMS:
				case MMS: {
					id = intent.getIntExtra(SimIdProvider.getInstance().getSimIdFieldFallback(),0);
					id=toCardIndex(1-id);
					return id;
				}
			}
		}else{
			Object o = intent.getExtras().get(SimIdProvider.getInstance().getSimIdFieldFallback());
			if(o != null) {
				if ("ID_ONE".equals(o.toString()))
					id = 1;
			}
		}

		return id;
	}
}
