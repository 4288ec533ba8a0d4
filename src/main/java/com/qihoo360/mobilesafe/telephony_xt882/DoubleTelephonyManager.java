/*
 * Adapts a dual-card handset to the shared dual-SIM interface by pairing the platform
 * TelephonyManager with the secondary manager obtained from the "phone2" system service. The
 * constructor fills a static card list whose order depends on the primary phone type, and listen
 * and getPhoneCardsList call initCards again first, which adds cards only while the list holds
 * fewer than two. Network-card queries map the phone type of a connected or sole ready SIM to a
 * card index, CDMA to 0 and GSM to 1, and remember the last answer in a static field. The
 * remaining methods translate card indexes to MMS network features, database column values and
 * intent extras.
 */
package com.qihoo360.mobilesafe.telephony_xt882;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.ServiceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.legacy.ITelephony;
import com.motorola.android.telephony.SecondaryTelephonyManager;
import com.qihoo360.mobilesafe.telephonyInterface.DoubleTelephonyManagerInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.PrimaryPhoneCard;
import unnamed.SecondaryPhoneCardXt882;
import unnamed.ServiceType;
import unnamed.SimStateReceiver;
import unnamed.Xt882SimHolder;

public class DoubleTelephonyManager extends DoubleTelephonyManagerInterface {
	
	/**
	 * Static, so each new instance replaces the manager seen by every existing instance.
	 */
	private static SecondaryTelephonyManager secondaryTelephonyManager;
	
	private static TelephonyManager telephonyManager;
	
	/**
	 * Indexed by card id 0 or 1, both here and in TelephoneEnv.getOperatorNumeric.
	 */
	public static ArrayList<PhoneCardInterface> phoneCardsList = new ArrayList<PhoneCardInterface>();
	
	public final Context appContext;
	
	/**
	 * Call-log column that holds the card, written and read as 2 minus the card index.
	 */
	public static final String sysCallColumnName = "network";
	
	public static final String sysSMSColumnName = "mode";
	
	/**
	 * Compared with the getDataState result of both managers.
	 */
	public static final int DATA_DISCONNECTED = 0;
    public static final int DATA_CONNECTING = 1;
    public static final int DATA_CONNECTED = 2;
    
    public static final int CALL_STATE_IDLE = 0;
    public static final int CALL_STATE_RINGING = 1;
    public static final int CALL_STATE_OFFHOOK = 2;
    
    /**
     * Same values as the platform's GSM and CDMA phone types; netCardFromPhoneType maps them to
     * cards 1 and 0.
     */
    public static final int PHONE_TYPE_GSM = 1;
    public static final int PHONE_TYPE_CDMA = 2;

    public DoubleTelephonyManager(Context context) {
    	appContext = context.getApplicationContext();
    	// Clearing the static list makes initCards build fresh cards bound to this instance,
    	// because initCards does nothing once two cards exist.
    	phoneCardsList.clear();
    	telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
    	// The "phone2" service is cast directly, so on this device it must return a
    	// SecondaryTelephonyManager.
    	secondaryTelephonyManager = (SecondaryTelephonyManager) appContext.getSystemService("phone2");
    	initCards();
    	registerSimReceiver();
    }
    
    /**
     * Static entry point that only re-runs initCards, so it has no effect while two or more cards
     * are present.
     */
    public static void initialize(DoubleTelephonyManager dm) {
    	dm.initCards();
    }
    
    private void initCards() {
    	if (phoneCardsList == null) {
    		phoneCardsList = new ArrayList<PhoneCardInterface>();
    	}
    	// This guard stops the repeated calls from listen and getPhoneCardsList from appending the
    	// same cards again.
    	if (phoneCardsList.size() >= 2) {
    		return;
    	}

    	// With a GSM primary phone, the secondary card takes index 0 and the primary card takes
    	// index 1; otherwise the primary card is index 0. Each card receives its index and this
    	// manager.
    	if (telephonyManager.getPhoneType() == android.telephony.TelephonyManager.PHONE_TYPE_GSM) {
				SecondaryPhoneCardXt882 phonecard = new SecondaryPhoneCardXt882(
						0,this);
				PrimaryPhoneCard primarycard = new PrimaryPhoneCard(
						1,this);
				phoneCardsList.add(phonecard);
				phoneCardsList.add(primarycard);
			} else {
				PrimaryPhoneCard primarycard = new PrimaryPhoneCard(
						0,this);
				SecondaryPhoneCardXt882 phonecard = new SecondaryPhoneCardXt882(
						1,this);
			    phoneCardsList.add(primarycard);
				phoneCardsList.add(phonecard);
			}
    }
    
    private void registerSimReceiver() {
		// 注册SIM卡状态变化的ACTION接收器
    	SimStateReceiver simChangeReceiver = new SimStateReceiver(this);
		IntentFilter simStateFilter = new IntentFilter(
				"android.intent.action.SIM_STATE_CHANGED");
		// The receiver is registered on the application context, so it is not tied to the lifetime
		// of the caller's context.
		appContext.registerReceiver(simChangeReceiver, simStateFilter);
	}
    
    @Override
	public ArrayList<PhoneCardInterface> getPhoneCardsList() {
    	initCards();
		// The clone is shallow: callers can't reorder or resize the shared list, but they receive
		// the same card objects.
		return (ArrayList<PhoneCardInterface>) phoneCardsList.clone();
	}
    
 //手机电话服务
 	@Override
 	public ITelephony getDefaultTelephonyService() {
 		// checkService looks up the binder without waiting; if the "phone" service is not
 		// registered, the result is null.
 		IBinder b = ServiceManager.checkService("phone");
 		return ITelephony.Stub.asInterface(b);
 	}
 	 
 	/**
 	 * The last card index computed by netCardFromPhoneType, or -1 before any mapping;
 	 * getCurrentNetCard falls back to it when it can't decide.
 	 */
 	public static int nowNetWorkCard = -1;
 	
 	//从Type到NetCard
    private static int netCardFromPhoneType(int type) {
    	// Example: type 2 (CDMA) returns 0, type 1 (GSM) returns 1 and anything else returns -1;
    	// each branch also overwrites nowNetWorkCard.
    	int card = 0;
    	if(PHONE_TYPE_CDMA == type) {
    		card = 0;
    		nowNetWorkCard = 0;
    	} else if (PHONE_TYPE_GSM == type) {
    		card = 1;
    		nowNetWorkCard = 1;
    	} else {
			card = -1;
			nowNetWorkCard = -1;
		}
    	return card;     	
    }
    
	@Override
	public int getCurrentNetCard(Context context) {
		// The secondary manager is checked first, so if both managers report a data connection,
		// the secondary's phone type wins.
		if (DATA_CONNECTED == secondaryTelephonyManager.getDataState()) {
			return netCardFromPhoneType(secondaryTelephonyManager.getPhoneType());
		} else if (DATA_CONNECTED == telephonyManager.getDataState()) {
			return netCardFromPhoneType(telephonyManager.getPhoneType());
		} else {
			
			// With no active data connection, a single ready SIM decides the card.
			Boolean simIsReady0 = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
			Boolean simIsReady1 = secondaryTelephonyManager.getSimState() == android.telephony.TelephonyManager.SIM_STATE_READY;
			
			if (simIsReady0 && !simIsReady1) {
				return netCardFromPhoneType(telephonyManager.getPhoneType());
			} else if (!simIsReady0 && simIsReady1){
				return netCardFromPhoneType(secondaryTelephonyManager.getPhoneType());
			}		
		}
		
		// Reached when both SIMs or neither are ready. Example: both are ready and an earlier call
		// mapped GSM to 1, so 1 is returned again.
		return nowNetWorkCard;
    }
    
    /**
     * Unlike getCurrentNetCard, this never falls back to SIM readiness or the remembered card. It
     * returns -1 whenever neither manager has data connected, and it still updates nowNetWorkCard
     * when one does.
     */
    public int getCurrentNetCardWithUnknowState(Context context) {
    	if(DATA_CONNECTED == secondaryTelephonyManager.getDataState()) {
    		return netCardFromPhoneType(secondaryTelephonyManager.getPhoneType());
    	}else if (DATA_CONNECTED == telephonyManager.getDataState()) {
    		return netCardFromPhoneType(telephonyManager.getPhoneType());
    	} else {
    		return -1;
    	}
    }

    @Override
    public int getCurrentMobileState(Context context) {
        int state = -1;
        try {
            final ConnectivityManager cm = (ConnectivityManager) 
                    context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns 1 if mobile data is enabled and 0 if not; state stays -1 when the lookup or
            // the call throws, because the catch swallows the exception.
            state = cm.getMobileDataEnabled() ? 1: 0;
        } catch (Exception e) {
        }
        return state;
    }
    
    @Override
    public Object getSmsFragmentText(String body) {    
        // Returns a copy of the fragment list typed as Object, so callers must cast it back to a
        // list of strings.
        return SmsManager.getDefault().divideMessage(body).clone();        
    }
    
    /**
     * Holds one holder per registered callback; each holder owns the slot0 and slot1 forwarders
     * that are passed to cards 0 and 1.
     */
    private final Map<PhoneStateCallback, Xt882SimHolder> listenerStates =
            new HashMap<PhoneStateCallback, Xt882SimHolder>();
    
    /**
     * Exposes the live map, not a copy, so changes made through it affect later listen calls.
     */
    public static Map getListenerStates(DoubleTelephonyManager dm) {
    	return dm.listenerStates;
    }
    
    @Override
    public void listen(PhoneStateCallback listener, int events) {
        // Makes sure both cards exist before get(0) and get(1) below.
        initCards();
        
        // One holder per callback. An event mask of 0 drops the holder from the map, but both cards
        // are still re-listened with mode 0 below, unless the holder's events is already 0.
        Xt882SimHolder holder = listenerStates.get(listener);
        if (holder == null) {
        	holder = new Xt882SimHolder(this, listener, events);
            listenerStates.put(listener, holder);
        } else {
        	if (events == PhoneStateListener.LISTEN_NONE) {
        		listenerStates.remove(listener);
        	}
            // An unchanged event mask returns early without touching the cards; otherwise the new
            // mask is stored and both cards listen again.
            if (events == holder.events) {
                return;
            }
            holder.events = events;
        }
        // Card 0 always gets slot0 and card 1 gets slot1, matching the list order chosen in
        // initCards.
        phoneCardsList.get(0).listen(holder.slot0, events);
        phoneCardsList.get(1).listen(holder.slot1, events);
    }
    
    @Override
    public int beginMMSConnectivity(Context context, int simId) {
    	int cardType = 0;
    
    	// This system setting decides which feature serves each card. For "gsm", card 0 uses
    	// enableMMS2; for "cdma", card 0 uses enableMMS, and card 1 takes the other feature in
    	// each case.
    	String defaultDataNetwork = Settings.System.getString(context.getContentResolver(), "default_data_network");
    	ConnectivityManager mConnMgr = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);   
    	 if ("gsm".equals(defaultDataNetwork)) {
    		 if (simId == 0) { 
    			 cardType = mConnMgr.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS2");
    		 } else {
    			 cardType = mConnMgr.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS");
    		 }
    	 } else if ("cdma".equals(defaultDataNetwork)) {
    		 if (simId == 0) { 
    			 cardType = mConnMgr.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS");
    		 } else {
    			 cardType = mConnMgr.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS2");
    		 }
    	 }
		// Any other setting value, including an absent one, starts nothing and returns 0;
		// otherwise the result of startUsingNetworkFeature is passed through.
		return cardType;
    }
    
    @Override
    public void endMMSConnectivity(Context context, int simid) {
    	
    	String defaultDataNetwork = Settings.System.getString(context.getContentResolver(), "default_data_network");
    	ConnectivityManager mConnMgr = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

    	// enableMMS is stopped first for every caller, and then the feature that matches simid is
    	// stopped. Example: with "gsm" and simid 1, enableMMS is requested to stop twice.
    	mConnMgr.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS");
    	  if ("gsm".equals(defaultDataNetwork)) {
    		if (simid == 0) {
    			mConnMgr.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS2");
    		} else {
    			mConnMgr.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS");
    		}
    	} else if ("cdma".equals(defaultDataNetwork)) {
    		if (simid == 0) {
    			mConnMgr.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS");
    		} else {
    			mConnMgr.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS2");
    		}
    	}
    }
    
    @Override
    public int getConnectActionCardId(Intent intent) {
    	// An extraInfo of "ctwap" marks card 0; every other value, including a missing extra, maps
    	// to card 1.
    	return "ctwap".equals(intent.getStringExtra("extraInfo")) ? 0 : 1;
    }
    
    @Override
    public boolean setMobileDataState(Context context, boolean isOpen, boolean multiCard) {
    	boolean flag = false;
        try {
            final ConnectivityManager cm = (ConnectivityManager) 
                    context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // The hidden setMobileDataEnabled method is called by reflection; a true result means
            // only that the call did not throw.
            Method setMobileDataEnabled = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            setMobileDataEnabled.setAccessible(true);
            setMobileDataEnabled.invoke(cm, Boolean.valueOf(isOpen));
            flag = true;
        } catch (Exception e) {
        }
        return flag;
    }
    
    @Override
    public String[] addSimIdColumnToProjection(ServiceType type, String[] projection) {
    	if (null != projection) {
    		// Example: ["_id", "number"] with CALL becomes ["_id", "number", "network"], while SMS
    		// or MMS append "mode" instead; the input array is left unchanged.
    		String[] newProjection = new String[projection.length + 1];
    		for (int i=0 ; i < projection.length; i++) {
    			newProjection[i] = projection[i];
    		}
    		switch (type) {
    			case CALL:
    				newProjection[newProjection.length - 1] = DoubleTelephonyManager.sysCallColumnName;
    				break;
    			case SMS:
    			case MMS:
    				newProjection[newProjection.length - 1] = DoubleTelephonyManager.sysSMSColumnName;
    				break;
    		}
    		return newProjection;
    	}
    	// A null projection stays null instead of becoming a one-column array.
    	return null;
    }
    
    @Override
    public int getSimId(ServiceType type, Cursor cur) {
    	// Reads the card column of the cursor's current row, so that column must be in the query's
    	// projection, for example through addSimIdColumnToProjection.
    	int cardInfo = 0;
		switch (type) {
		case CALL:
			cardInfo = cur.getInt(cur.getColumnIndex(DoubleTelephonyManager.sysCallColumnName));
			break;
		case SMS:
		case MMS:
			cardInfo = cur.getInt(cur
					.getColumnIndex(sysSMSColumnName));
			break;
		}
		// Stored column values are 2 minus the card number, so stored 2 yields 0 and stored 1
		// yields 1 before toSimId. A type not matched here leaves cardInfo at 0, giving
		// toCardIndex(2).
		return toCardIndex(2 - cardInfo);
    }
    
    @Override
    public void setSimId(ServiceType type, ContentValues values, int planeMode) {
    	// Inverse of the storage rule that getSimId reads: planeMode 0 stores 2 and planeMode 1
    	// stores 1.
    	switch (type) {
    	case CALL:
    		// 更新新插入的系统数据中的号码类型
			values.put(DoubleTelephonyManager.sysCallColumnName, 2 - planeMode);
			break;
		case SMS:
		case MMS:
			// 更新短信
			values.put(DoubleTelephonyManager.sysSMSColumnName, 2 - planeMode);
			break;
		}
    }
    
    @Override
    public int getSimIdFromIntent(ServiceType type, Intent intent) {
	 	// A "CDMA" value in the phone extra (calls) or the from extra (SMS and MMS) means card 0,
	 	// and any other value means card 1. The extra must be present because equals is called on
	 	// it. Other types return 0.
	 	switch (type) {
		case CALL:
			return !intent.getStringExtra("phone").equals("CDMA") ? 1 : 0;
		case SMS: case MMS:
			return !intent.getStringExtra("from").equals("CDMA") ? 1 : 0;
		}
		return 0;
	 }
    
}
