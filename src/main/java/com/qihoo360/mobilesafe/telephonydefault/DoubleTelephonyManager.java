/*
 * Implements the dual-SIM interface for a phone with only one card. A single DefaultPhoneCard
 * answers every per-card query. Phone-state callbacks are tracked per callback and forwarded
 * through each holder's relay listener. Operations the platform does not offer report failure: the
 * data switch returns false, MMS connectivity returns -1, and every connect action maps to card 0.
 */
package com.qihoo360.mobilesafe.telephonydefault;

import android.content.Context;
import android.content.Intent;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.legacy.ITelephony;
import com.qihoo360.mobilesafe.telephonyInterface.DoubleTelephonyManagerInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.DefaultPhoneCard;
import unnamed.DefaultSimHolder;

/**
 * The single-SIM phone: one card, 0, on the platform's public telephony services.
 */
public class DoubleTelephonyManager extends DoubleTelephonyManagerInterface {

    public final Context context;

    /**
     * Filled once in the constructor and not changed afterwards, so index 0 is always present.
     */
    private final ArrayList<PhoneCardInterface> phoneCards = new ArrayList<PhoneCardInterface>();

    private final Map<PhoneStateCallback, DefaultSimHolder> listeners = new HashMap<PhoneStateCallback, DefaultSimHolder>();

    public DoubleTelephonyManager(Context context) {
        this.context = context.getApplicationContext();
        phoneCards.add(new DefaultPhoneCard(0, this));
    }

    @Override
    public ArrayList<PhoneCardInterface> getPhoneCardsList() {
        // Shallow copy, so callers cannot alter the stored list.
        return (ArrayList<PhoneCardInterface>) phoneCards.clone();
    }

    @Override
    public ITelephony getDefaultTelephonyService() {
        return ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
    }

    @Override
    public int getCurrentNetCard(Context context) {
        // 0 when the one card is available, otherwise -1.
        return phoneCards.get(0).isAvailable() ? 0 : -1;
    }

    @Override
    public int getCurrentMobileState(Context context) {
        return phoneCards.get(0).getDataState() == TelephonyManager.DATA_CONNECTED ? 1 : 0;
    }

    @Override
    public void listen(PhoneStateCallback callback, int events) {
        // Same bookkeeping as the two-slot manager, but with one relay listener on card 0.
        DefaultSimHolder holder = listeners.get(callback);
        if (holder == null) {
            holder = new DefaultSimHolder(this, callback, events);
            listeners.put(callback, holder);
        } else {
            // LISTEN_NONE drops the holder, yet the mask is still passed on so the card stops
            // notifying the relay, unless it already held that mask.
            if (events == PhoneStateListener.LISTEN_NONE) {
                listeners.remove(callback);
            }
            if (events == holder.events) {
                return;
            }
            holder.events = events;
        }
        phoneCards.get(0).listen(holder.relay, events);
    }

    /**
     * The platform lets no app switch mobile data: with useList the data settings are opened.
     */
    @Override
    public boolean setMobileDataState(Context context, boolean enable, boolean useList) {
        if (useList) {
            // Uses the context passed in, not the stored application context, to open the data
            // settings screen.
            context.startActivity(new TelephoneEnv(context).getDataConnectionIntent());
        }
        return false;
    }

    @Override
    public int beginMMSConnectivity(Context context, int cardId) {
        // -1 signals that no MMS connection was started.
        return -1;
    }

    @Override
    public void endMMSConnectivity(Context context, int cardId) {
    }

    @Override
    public int getConnectActionCardId(Intent intent) {
        return 0;
    }
}
