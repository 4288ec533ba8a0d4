/*
 * Adapts a two-slot phone to the shared dual-SIM interface. A static list of two slot card
 * objects, rebuilt by initCards whenever it does not hold exactly two entries, backs card lookups,
 * data-card detection and operator codes. Phone-state callbacks are each wrapped in a pair that
 * holds one listener per card, and both listeners are registered with the system TelephonyManager.
 * Call, SMS and MMS records carry their slot in provider columns (moduletype, network_type) as
 * slot plus one, so reads subtract one and writes add one; SMS and MMS reads and writes go through
 * an item-info table.
 */
package com.qihoo360.mobilesafe.telephony_coolpad7260;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.SmsManager;

import com.android.internal.telephony.legacy.ITelephony;
import com.qihoo360.mobilesafe.telephonyInterface.DoubleTelephonyManagerInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ReflectionUtil;
import unnamed.ServiceType;
import unnamed.SimCardPair;
import unnamed.SlotPhoneCardCoolpad7260;

public class DoubleTelephonyManager extends DoubleTelephonyManagerInterface {

	public static final int CALL_STATE_IDLE = 0;
	public static final int CALL_STATE_OFFHOOK = 2;
	public static final int CALL_STATE_RINGING = 1;
	public static final int DATA_CONNECTED = 2;
	public static final int DATA_CONNECTING = 1;
	public static final int DATA_DISCONNECTED = 0;
	public static final int PHONE_TYPE_CDMA = TelephonyManager.PHONE_TYPE_CDMA;
	public static final int PHONE_TYPE_GSM = TelephonyManager.PHONE_TYPE_GSM;
	public static final String sysCallColumnName = "moduletype";
	public static final String sysSMSColumnName = "itemInfoid";
	/**
	 * Static, so every instance and every caller of getPhoneCardsList shares one list; position 0
	 * holds slot 0 and position 1 holds slot 1.
	 */
	public static ArrayList<SlotPhoneCardCoolpad7260> cards = new ArrayList<SlotPhoneCardCoolpad7260>();
	/**
	 * Static and overwritten by each constructor; listen registers through whichever instance was
	 * built last.
	 */
	private static TelephonyManager telephonyManager;
	/**
	 * Fallback that getCurrentNetCard returns when detection finds no card; it starts at -1.
	 */
	public static int nowNetWorkCard = -1;
	final Context context;

	public DoubleTelephonyManager(Context context) {
		// Keeps the application context, so the manager does not hold on to whatever context was
		// passed in.
		this.context = context.getApplicationContext();
		telephonyManager = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Must run after the context is set, because each slot card is built with it.
		initCards();
		
	}
	
	protected void initCards() {
		if (cards == null) {
			cards = new ArrayList<SlotPhoneCardCoolpad7260>();
		}
		// Any size other than two, such as 0 on first use, clears the list and builds slots 0 and
		// 1; a list that already holds two is kept, so the same card objects are reused.
		if (cards != null && cards.size() != 2) {
			cards.clear();
			SlotPhoneCardCoolpad7260 card0 = new SlotPhoneCardCoolpad7260(0, context);
			SlotPhoneCardCoolpad7260 card1 = new SlotPhoneCardCoolpad7260(1, context);
			cards.add(card0);
			cards.add(card1);
		}
	}

	@Override
	public ArrayList<PhoneCardInterface> getPhoneCardsList() {
		initCards();
		// ArrayList.clone is shallow: callers may add to or remove from the copy without touching
		// the shared list, but they get the same card objects.
		return (ArrayList<PhoneCardInterface>) cards.clone();
	}

	@Override
	public ITelephony getDefaultTelephonyService() {
		// Looks up the registered "phone" binder without blocking; when none is registered the
		// Stub conversion yields null.
		return ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
	}

	@Override
	public int getCurrentNetCard(Context context) {
		// The local variable shadows the static field; the static value is used only when
		// detection returns -1.
		int nowNetWorkCard = getCurrentNetCardWithUnknow(context);
		if (nowNetWorkCard == -1)
			nowNetWorkCard = DoubleTelephonyManager.nowNetWorkCard;
		return nowNetWorkCard;
	}

	/**
	 * Priority order: a slot with connected data (slot 0 first), then the first slot with an ICC
	 * card, else -1. For example, if slot 0 has a card but no data and slot 1 is connected, the
	 * result is 1.
	 */
	public int getCurrentNetCardWithUnknow(Context context) {
		initCards();

		int nowNetWorkCard = -1;
		if (cards.get(0).getDataState() == DATA_CONNECTED)
			nowNetWorkCard = 0;
		else if (cards.get(1).getDataState() == DATA_CONNECTED)
			nowNetWorkCard = 1;
		else {
			if (cards.get(0).hasIccCard())
				nowNetWorkCard = 0;
			else if (cards.get(1).hasIccCard())
				nowNetWorkCard = 1;
			else
				nowNetWorkCard = -1;
		}
		return nowNetWorkCard;

	}

	/**
	 * 移动数据开关状态 0:关闭   1:开启
	 * @param context
	 * @return
	 */
	@Override
	public int getCurrentMobileState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (cm.getMobileDataEnabled()) {
			return 1;
		}
		return 0;
	}

	/**
	 * 拆分短信
	 * @param text
	 * @return
	 */
	@Override
	public Object getSmsFragmentText(String text) {
		// Returns a copy of the fragment list from divideMessage, typed as Object to fit the
		// interface.
		return SmsManager.getDefault().divideMessage(text).clone();
	}

	
	/**
	 * One wrapper pair per callback, so repeated listen calls for the same callback update the
	 * existing pair instead of registering new listeners.
	 */
	private final Map<PhoneStateCallback, SimCardPair> listenerWrappers = new HashMap<PhoneStateCallback, SimCardPair>();
	
	@Override
	public void listen(PhoneStateCallback listener, int events) {
		SimCardPair pair = listenerWrappers.get(listener);
		if (pair == null) {
			pair = new SimCardPair(this, listener, events);
			listenerWrappers.put(listener, pair);
		} else {
			// LISTEN_NONE drops the map entry, so a later listen call builds a fresh pair;
			// execution still goes on to re-register both card listeners with the new mask.
			if (events == PhoneStateListener.LISTEN_NONE) {
				listenerWrappers.remove(listener);
			}
			// The pair's events field holds the last event mask; an unchanged mask skips the
			// re-registration.
			if (events == pair.events) {
				return;
			}
			pair.events = events;
		}
		// Both per-card listeners get the same event mask.
		telephonyManager.listen(pair.primaryCard, events);
		telephonyManager.listen(pair.secondaryCard, events);
	}

	@Override
	public boolean setMobileDataState(Context context, boolean state, boolean eitherCard) {
		boolean success = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		ReflectionUtil.invokeMethod(cm, "setMobileDataEnabled", null, new Class<?>[] {boolean.class}, state);
		success = true;
		return success;
	}

	@Override
	public int beginMMSConnectivity(Context context, int id) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		int status = 0;
		// Slot 0 uses the standard feature call; any other id looks up
		// startUsingDualNetworkFeature by reflection with the same arguments, and if that lookup
		// or call throws, the error is printed and 0 is returned.
		if (id == 0) {
			status = conn.startUsingNetworkFeature(
					ConnectivityManager.TYPE_MOBILE, "enableMMS");
		} else {
			try {
				Method m = conn
						.getClass()
						.getMethod("startUsingDualNetworkFeature", int.class,
								String.class);
				status = (Integer) m.invoke(conn,
						ConnectivityManager.TYPE_MOBILE, "enableMMS");
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return status;
	}

	@Override
	public void endMMSConnectivity(Context context, int id) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);

		// Mirrors beginMMSConnectivity: the standard call for slot 0 and the reflective
		// dual-network call for any other id, with exceptions printed and swallowed.
		if (id == 0) {
			conn.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,
					"enableMMS");
		} else {
			try {
				Method m = conn
						.getClass()
						.getMethod("stopUsingDualNetworkFeature", int.class,
								String.class);
				m.invoke(conn, ConnectivityManager.TYPE_MOBILE, "enableMMS");

			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}

	@Override
	public int getConnectActionCardId(Intent intent) {
		return getCurrentNetCard(context);
	}

	@Override
	public String[] addSimIdColumnToProjection(ServiceType type,
			String[] projection) {
		// Copies the projection and appends the column that carries the slot; for SMS,
		// {"_id","date"} becomes {"_id","date","itemInfoid"}. A null projection stays null.
		if (projection != null) {
			String[] columns = new String[projection.length + 1];
			for (int i = 0; i < projection.length; i++) {
				columns[i] = projection[i];
			}
			switch (type) {
			case CALL:
				columns[columns.length - 1] = "moduletype";
				break;
			case SMS:
			case MMS:
				columns[columns.length - 1] = "itemInfoid";
				break;
			}
			return columns;
		}
		return null;
	}

	@Override
	public int getSimId(ServiceType type, Cursor c) {
		int id = 0;
		switch (type) {
		case CALL:
			// moduletype stores slot plus one, so a value of 1 gives slot 0.
			id = c.getInt(c.getColumnIndex("moduletype")) - 1;
			break;
		case SMS:
		case MMS:
			// SMS and MMS rows hold only an item-info id; the slot is read from that row's
			// network_type.
			int rawid = c.getInt(c.getColumnIndex("itemInfoid"));
			id = queryCardIndexById(rawid);
			break;
		}
		return toCardIndex(id);
	}

	private int queryCardIndexById(int itemId) {
		Cursor c = null;
		try {
			// Reads network_type of the matching item-info row and subtracts one (2 gives slot 1).
			// If there is no row or the query throws, the result is 0.
			c = context.getContentResolver().query(
					Uri.parse("content://mms-sms/itemInfo"),
					new String[] { "network_type" }, "_id=" + itemId, null,
					null);
			if (c != null && c.moveToFirst()) {
				return c.getInt(0) - 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return 0;
	}

	@Override
	public void setSimId(ServiceType type, ContentValues res, int simid) {
		initCards();
		switch (type) {
		case CALL:
			// Stored as slot plus one, so simid 1 is written as 2.
			res.put("moduletype", simid + 1);
			break;
		case SMS:
			// cards.get throws for any simid outside 0 and 1.
			res.put("oper_id", cards.get(simid).getCardOperator());
			res.put("network_type", simid + 1);
			break;
		case MMS:
			// The raw slot is parked in itemInfoid for setExpandValues, which removes it after the
			// insert and writes the item-info row, so for MMS the two calls must come in that
			// order.
			res.put("itemInfoid", simid);
			break;
		}
	}

	@Override
	public void setExpandValues(ServiceType type, Uri insertUri,
			ContentValues res, String selection) {
		initCards();
		switch (type) {
		case MMS:
			// Requires the value set by setSimId; an absent key fails when it is unboxed.
			int itemSlotId = (Integer) res.get("itemInfoid");
			res.remove("itemInfoid");

			Cursor c = null;
			try {
				// Reads the inserted message's itemInfoid to find its item-info row; if there is
				// no row, nothing is updated.
				c = context.getContentResolver().query(insertUri,
						new String[] { "itemInfoid" }, null, null,
						null);
				if (c != null && c.moveToFirst()) {
					int itemInfoId = c.getInt(0);
					// 更新条目信息
					ContentValues itemInfo = new ContentValues();
					// Written as slot plus one, matching what queryCardIndexById subtracts.
					itemInfo.put("network_type", itemSlotId + 1);
					itemInfo.put("oper_id",
							cards.get(itemSlotId).getCardOperator());
					context.getContentResolver().update(
							Uri.parse("content://mms-sms/itemInfo"), itemInfo,
							"_id=" + itemInfoId, null);
				}
			} finally {
				if (c != null) {
					c.close();
				}
			}
			break;
		}
	}

	@Override
	public int getSimIdFromIntent(ServiceType type, Intent data) {
		int id = 0;
		switch (type) {
		case CALL:
			id = -2;
			break;
		case SMS:
			// phoneIdKey carries slot plus one; a missing extra gives 0 - 1 = -1 before
			// conversion.
			id = toCardIndex(data.getIntExtra(
					"phoneIdKey", 0) - 1);
			break;
		case MMS:
			// WAP push intents carry no slot extra and return -1 directly.
			if ("android.provider.Telephony.WAP_PUSH_RECEIVED".equals(data
					.getAction())) {
				id = -1;
			} else {
				id = toCardIndex(data.getIntExtra(
						"phoneIdKey", 0) - 1);
			}
			break;
		}
		return id;
	}

}
