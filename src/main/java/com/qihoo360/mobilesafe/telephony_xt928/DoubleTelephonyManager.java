/*
 * Adapts a two-slot phone to the shared dual-SIM interface. A static card list keeps the primary
 * card at index 0 and the secondary card at index 1, and each public query first calls
 * initPhoneCards so that a cleared list is filled again. Building a manager clears the shared
 * list, fills it with cards bound to the new manager and registers a SIM state receiver with that
 * manager. Phone-state callbacks are kept in listenerMap, one holder per callback, and each holder
 * carries a listener for each slot. Data switching, MMS connectivity and connect-action routing
 * use ConnectivityManager, and the data switch reaches a hidden method by reflection.
 */
package com.qihoo360.mobilesafe.telephony_xt928;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.ServiceManager;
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

import unnamed.PrimaryPhoneCardXt928;
import unnamed.SecondaryPhoneCardXt928;
import unnamed.SimChangeReceiver;
import unnamed.XtDualSimHolder;

/**
 * Dual-SIM manager for the Motorola XT928 family: the primary card on the "phone" services and the
 * second one on "phone2". The card list is static and rebuilt by SimChangeReceiver when the SIM
 * changes.
 */
public class DoubleTelephonyManager extends DoubleTelephonyManagerInterface {

    /**
     * Static, so every manager shares it; the cards in it hold whichever manager last rebuilt it.
     */
    public static ArrayList<PhoneCardInterface> phoneCardsList = new ArrayList<PhoneCardInterface>();

    public final Context appContext;

    private final TelephonyManager telephonyManager;

    /**
     * One holder per callback; the holder keeps the last event mask so a repeat listen() with the
     * same mask changes nothing.
     */
    private final Map<PhoneStateCallback, XtDualSimHolder> listenerMap = new HashMap<PhoneStateCallback, XtDualSimHolder>();

    public DoubleTelephonyManager(Context context) {
        appContext = context.getApplicationContext();
        // Clearing first makes initPhoneCards build fresh cards for this manager, because it keeps
        // any list that already holds two or more.
        phoneCardsList.clear();
        telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        initPhoneCards(this);
        appContext.registerReceiver(new SimChangeReceiver(this),
                new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
    }

    public static void initPhoneCards(DoubleTelephonyManager manager) {
        // Keeps the existing cards when two or more are present, so repeated calls cost nothing.
        if (phoneCardsList.size() >= 2) {
            return;
        }
        phoneCardsList.clear();
        phoneCardsList.add(new PrimaryPhoneCardXt928(0, manager));
        phoneCardsList.add(new SecondaryPhoneCardXt928(1, manager));
    }

    /**
     * Static accessor that hands the per-callback holder map to code holding only a manager.
     */
    public static Map<PhoneStateCallback, XtDualSimHolder> getListenerMap(DoubleTelephonyManager manager) {
        return manager.listenerMap;
    }

    @Override
    public ArrayList<PhoneCardInterface> getPhoneCardsList() {
        initPhoneCards(this);
        // Returns a shallow copy, so callers cannot change the shared list, though the cards
        // themselves are shared.
        return (ArrayList<PhoneCardInterface>) phoneCardsList.clone();
    }

    @Override
    public ITelephony getDefaultTelephonyService() {
        return ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
    }

    /**
     * The card whose radio carries data; with none, the only available card, else -1.
     */
    @Override
    public int getCurrentNetCard(Context context) {
        initPhoneCards(this);
        for (int i = 0; i < phoneCardsList.size(); i++) {
            if (phoneCardsList.get(i).getDataState() == TelephonyManager.DATA_CONNECTED) {
                return i;
            }
        }
        // With no card carrying data, exactly one available card wins: card 0 ready and card 1 not
        // gives 0, while both ready or neither gives -1.
        boolean ready0 = phoneCardsList.get(0).isAvailable();
        boolean ready1 = phoneCardsList.get(1).isAvailable();
        if (ready0 != ready1) {
            return ready0 ? 0 : 1;
        }
        return -1;
    }

    @Override
    public int getCurrentMobileState(Context context) {
        // Reads the platform TelephonyManager, not a card: 1 when data is connected, else 0.
        return telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED ? 1 : 0;
    }

    @Override
    public Object getSmsFragmentText(String text) {
        // divideMessage splits the text into SMS-sized parts, and a copy of that list is returned
        // as an Object.
        return SmsManager.getDefault().divideMessage(text).clone();
    }

    @Override
    public void listen(PhoneStateCallback callback, int events) {
        initPhoneCards(this);
        // First call for a callback makes a holder and registers both slot listeners; a later call
        // with the same mask returns here without touching the cards.
        XtDualSimHolder holder = listenerMap.get(callback);
        if (holder == null) {
            holder = new XtDualSimHolder(this, callback, events);
            listenerMap.put(callback, holder);
        } else {
            // LISTEN_NONE removes the holder from the map, but the new mask still goes to both
            // cards unless it equals the stored one.
            if (events == PhoneStateListener.LISTEN_NONE) {
                listenerMap.remove(callback);
            }
            if (events == holder.events) {
                return;
            }
            holder.events = events;
        }
        phoneCardsList.get(0).listen(holder.phoneSlot0, events);
        phoneCardsList.get(1).listen(holder.phoneSlot1, events);
    }

    @Override
    public boolean setMobileDataState(Context context, boolean enable, boolean useList) {
        try {
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A hidden method is reached by reflection; any failure, such as a missing method or a
            // refused call, returns false.
            Method method = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            method.setAccessible(true);
            method.invoke(cm, enable);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int beginMMSConnectivity(Context context, int cardId) {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Card 0 uses the "enableMMS" feature and any other id uses "enableMMS2"; the platform's
        // result code is returned as is.
        return cm.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, cardId == 0 ? "enableMMS" : "enableMMS2");
    }

    @Override
    public void endMMSConnectivity(Context context, int cardId) {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, cardId == 0 ? "enableMMS" : "enableMMS2");
    }

    @Override
    public int getConnectActionCardId(Intent intent) {
        // An "extraInfo" extra of "ctwap" maps to card 0; any other value, or no extra, maps to
        // card 1.
        return "ctwap".equals(intent.getStringExtra("extraInfo")) ? 0 : 1;
    }
}
