/*
 * Adapts a two-SIM phone to the shared dual-SIM interface. Two card objects in a static list stand
 * for slots 0 and 1, and each registered callback is fanned out to both cards through a pair of
 * per-card listener proxies. Mobile-data, MMS and SIM-column requests go to ConnectivityManager,
 * the secure settings and the SubscriptionConstants singleton. The constructor builds the card
 * list before it fetches the column provider. The list is shared across instances, so the cards
 * made by the first instance are kept by later ones. SIM ids read from cursors and intents are
 * turned into card indexes through toCardIndex.
 */
package com.qihoo360.mobilesafe.telephony_huaweis8520;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.ServiceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.legacy.ITelephony;
import com.qihoo360.mobilesafe.telephonyInterface.DoubleTelephonyManagerInterface;
import com.qihoo360.mobilesafe.telephonyInterface.OperatorInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ListenerPair;
import unnamed.DualSimPhoneCard;
import unnamed.ServiceType;
import unnamed.SubscriptionConstants;

public class DoubleTelephonyManager  extends DoubleTelephonyManagerInterface{
	
	/**
	 * Static, so every instance and every caller shares the same cards; the list is only rebuilt
	 * when it holds fewer than two entries.
	 */
	private static ArrayList<PhoneCardInterface> phoneCards = new ArrayList<PhoneCardInterface>();
	
	public static int nowNetWorkCard=-1;
	
	private final int slotIndex = -1;
	
	/**
	 * Listener pairs (one proxy per card) keyed by the registered callback
	 */
	private final Map<PhoneStateCallback, ListenerPair> listeners = new HashMap<PhoneStateCallback, ListenerPair>();
    /**
     * Supplies the provider column names and intent extra keys for each service type, and maps
     * between stored ids and phone ids.
     */
    private final SubscriptionConstants simColumnProvider ;


	public final  Context context;
    public DoubleTelephonyManager(Context applicationContext)
    {
        // Keeps the application context, so the manager does not hold on to an activity that was
        // passed in.
        this.context = applicationContext.getApplicationContext();
        initPhoneCards();
        this.simColumnProvider=SubscriptionConstants.getInstance();
    }

    private void initPhoneCards() {
		if (DoubleTelephonyManager.phoneCards == null) {
			DoubleTelephonyManager.phoneCards = new ArrayList<PhoneCardInterface>();
		}
		
		// A list with fewer than two cards is cleared and refilled with cards for slots 0 and 1,
		// each built with this manager; a full list is left as it is.
		if (DoubleTelephonyManager.phoneCards.size() < 2) {
			DoubleTelephonyManager.phoneCards.clear();
			DualSimPhoneCard phoneCard0 = new DualSimPhoneCard(0, this);
			DualSimPhoneCard phoneCard1 = new DualSimPhoneCard(1, this);
			DoubleTelephonyManager.phoneCards.add(phoneCard0);
			DoubleTelephonyManager.phoneCards.add(phoneCard1);
		}
    }

    @Override
    public ArrayList<PhoneCardInterface> getPhoneCardsList() {
		initPhoneCards();
		// Returns a shallow clone, so callers may add or remove entries without changing the
		// shared list, while the card objects themselves are shared.
		return (ArrayList<PhoneCardInterface>)phoneCards.clone();
    }

    @Override
    public ITelephony getDefaultTelephonyService() {
		return ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
    }

    @Override
    public int getCurrentNetCard(Context context) {
    	// With mobile data on (state 1), the preferred data subscription is read from
    	// TelephonyManager by reflection, and any reflection failure gives -1. With data off or
    	// unknown, availability decides: only card 0 gives 0, only card 1 gives 1, and both or
    	// neither give -1.
    	int defaultNetCard = 0;
		Boolean isCard0On = getPhoneCardsList().get(0).isAvailable();
		Boolean isCard1On = getPhoneCardsList().get(1).isAvailable();
		boolean isBothOn = isCard0On & isCard1On; 
		if (1 == getCurrentMobileState(context)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				final Method m_md = tm.getClass().getDeclaredMethod("getPreferredDataSubscription");
				m_md.setAccessible(true);
				defaultNetCard = (Integer) m_md.invoke(tm);
			} catch (SecurityException e) {
				e.printStackTrace();
				defaultNetCard = -1;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				defaultNetCard = -1;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				defaultNetCard = -1;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				defaultNetCard = -1;
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				defaultNetCard = -1;
			}
		}else {
			if (isCard0On && !isCard1On) {				
				defaultNetCard = 0;
			}else if (!isCard0On && isCard1On) {
				defaultNetCard = 1;
			}else {
				defaultNetCard = -1;
			} 
		}
		return defaultNetCard;
	}

	@Override
	public Object getSmsFragmentText(String smsContent) {
		// Splits the text into SMS-sized parts with the default SmsManager and returns a clone of
		// the resulting list.
		return SmsManager.getDefault().divideMessage(smsContent).clone();
	}

	@Override
	public int getCurrentMobileState(Context context) {
		// Result is 1 for on, 0 for off, and -1 when neither source yields a value. The
		// mobile_data secure setting wins when it is present. Only a missing setting leads to the
		// reflected getMobileDataEnabled call, whose failures are swallowed and leave -1.
		int mobileDataEnable = -1;
		try {
			mobileDataEnable = Settings.Secure.getInt(context.getContentResolver() , "mobile_data") ==1?1:0;
		} catch (Settings.SettingNotFoundException e) {
			ConnectivityManager cm =  (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			mobileDataEnable = -1;
			try {
				Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
				method.setAccessible(true);// make the method callable
				// get the setting for "mobile data"
				mobileDataEnable = (Boolean) method.invoke(cm)?1:0;
			} catch (Exception e1) {
			}
		}
		return mobileDataEnable;
	}

	@Override
	public void listen(PhoneStateCallback phoneStateCallback, int events) {
		initPhoneCards();
		
		// Each callback owns one ListenerPair holding a proxy for each card, so registering the
		// same callback again reuses its proxies.
		ListenerPair listener = listeners.get(phoneStateCallback);
		if (listener == null) {
            // first time this callback is registered
            listener = new ListenerPair(this, phoneStateCallback, events);
            listeners.put(phoneStateCallback, listener);
        }else {
            // A zero mask drops the pair from the map but still falls through, so the cards are
            // re-listened with 0 below unless the stored mask is already 0.
            if (events == PhoneStateListener.LISTEN_NONE) {
                // no events --> remove listener
                listeners.remove(phoneStateCallback);
            }
            // if events didn't change -> nothing to do
            if (events == listener.events) {
                return;
            }
            // Storing the new mask lets a repeat call with the same mask return early.
            listener.events = events;
		}
		// Both cards get the same event mask passed as their listen argument.
		DoubleTelephonyManager.phoneCards.get(0).listen(listener.primaryProxy, events);
		DoubleTelephonyManager.phoneCards.get(1).listen(listener.secondaryProxy, events);

	}
    
    @Override
	public boolean setMobileDataState(Context context, boolean enable, boolean errorHint) {
    	// setMobileDataEnabled is found by reflection. Any exception, including one thrown by the
    	// call itself, returns false and, when errorHint is set, opens the data-connection screen
    	// from the operator configuration.
    	boolean flag = false;
        try {
        	ConnectivityManager cm =  (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);	
        	ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class).invoke(cm, enable);
        	flag=true;
		} catch (Exception e) {
			e.printStackTrace();
			if (errorHint)
			{
				context.startActivity(OperatorInterface.telephoneEnvConfig.getDataConnectionIntent());
			}
			flag=false;
		}
		return flag;
	}

	@Override
	public int beginMMSConnectivity(Context ct, int cardId) {
		ConnectivityManager cm =  (ConnectivityManager)ct.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// cardId is not used: the MMS feature is requested on the mobile network as a whole, and
		// the result of startUsingNetworkFeature is passed back unchanged.
		return cm.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,    
				"enableMMS");        
	}
	@Override
	public void endMMSConnectivity(Context ct, int cardId) {
		ConnectivityManager cm =  (ConnectivityManager)ct.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Releases the feature taken by beginMMSConnectivity, using the same enableMMS name.
		cm.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,    
					"enableMMS");   
	}
	
	@Override
	public int getConnectActionCardId(Intent intent) {
		// No card id is read from the connect intent; -1 is always returned.
		return -1;
	}

	@Override
	public boolean doIpcallWithSdk14() {
		return true;
	}
	
	@Override
	public String[] addSimIdColumnToProjection(ServiceType serviceType, String[] projection) {
		// A null projection stays null, so no SIM column is added to a query that selects all
		// columns.
		if (projection == null) {
			return null;
		}
		// The copy is one entry longer and the SIM column goes in the last slot, so {_id, number}
		// becomes {_id, number, sim column}. A service type without a case leaves that slot null.
		String[] newProjection = new String[projection.length+1];
		for (int l = 0; l < projection.length; l++) {
			newProjection[l] = projection[l];
		}
		switch (serviceType) {
		case CALL:
			newProjection[newProjection.length-1] = simColumnProvider.getSubslotCardKey();
			break;
		case SMS:
			newProjection[newProjection.length-1] = simColumnProvider.getPhoneIdKey();
			break;
		case MMS:
			newProjection[newProjection.length-1] = simColumnProvider.getSubsIdKey();
			break;
		}
		return newProjection;
	}
	
	@Override
	public int getSimId(ServiceType serviceType, Cursor cursor) {
		// The raw column value is read by service type, mapped to a phone id by the provider, then
		// converted to a card index. A service type without a case reads nothing and resolves from
		// 0.
		int simId = 0;
		switch (serviceType) {
		case CALL:
			simId = cursor.getInt(cursor.getColumnIndex(simColumnProvider.getSubslotCardKey()));
			break;
		case SMS:
			simId = cursor.getInt(cursor.getColumnIndex(simColumnProvider.getPhoneIdKey()));
			break;
		case MMS:
			simId = cursor.getInt(cursor.getColumnIndex(simColumnProvider.getSubsIdKey()));
			break;
		}
		return toCardIndex(simColumnProvider.resolvePhoneId(serviceType, simId));
	}

	@Override
	public void setSimId(ServiceType serviceType, ContentValues values, int mPhoneId) {
		// The provider converts the card index into the value stored in the column before it is
		// written under the key for the service type.
		mPhoneId = simColumnProvider.resolveSubId(serviceType, mPhoneId);
		switch (serviceType) {
		case CALL:
			values.put(simColumnProvider.getSubslotCardKey(), mPhoneId);
			break;
		case SMS:
			values.put(simColumnProvider.getPhoneIdKey(), mPhoneId);
			break;
		case MMS:
			values.put(simColumnProvider.getSubsIdKey(), mPhoneId);
			break;
		}
	}
	
	/**
	 * Obtain the current SIM ID from the intent
	 */
	@Override
	public int getSimIdFromIntent(ServiceType serviceType, Intent intent) {
		// A missing extra defaults to 0. Unlike getSimId, the value goes straight to toCardIndex
		// without resolvePhoneId.
		int simId = 0;
		switch (serviceType) {
		case CALL:
			simId = intent.getIntExtra(simColumnProvider.getSubscriptionLabel(), 0);
			break;
		case SMS:
			simId = intent.getIntExtra(simColumnProvider.getPhoneIdExtraKey(), 0);
			break;
		case MMS:
			simId = intent.getIntExtra(simColumnProvider.getSubscriptionKey(), 0);
			break;
		}
		return toCardIndex(simId);
	}
	
}
