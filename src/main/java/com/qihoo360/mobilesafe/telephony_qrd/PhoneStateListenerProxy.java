/*
 * Turns the events of one subscription into PhoneStateCallback calls that carry the card's slot.
 * The subscription and the slot may differ: the four-argument constructor listens on sub but
 * reports under slot. Call-state events are filtered against the card's own state and against the
 * last state reported.
 */
package com.qihoo360.mobilesafe.telephony_qrd;

import android.os.RemoteException;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

/**
 * Listens on one subscription and passes its events on to the callback under the card's slot.
 */
public class PhoneStateListenerProxy extends PhoneStateListener {

    private final DoubleTelephonyManager manager;
    private final PhoneStateCallback listener;
    private final int slot;
    /**
     * Starts at -1, so the first call state that passes the check is always reported.
     */
    private int lastCallState = -1;

    public PhoneStateListenerProxy(DoubleTelephonyManager manager, PhoneStateCallback callback, int slot) {
        this(manager, callback, slot, slot);
    }

    /**
     * Listens on subscription sub but reports events under slot.
     */
    public PhoneStateListenerProxy(DoubleTelephonyManager manager, PhoneStateCallback callback, int slot, int sub) {
        // The superclass constructor is given the subscription, not the slot, so the two can
        // differ.
        super(sub);
        this.manager = manager;
        this.listener = callback;
        this.slot = slot;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        int cardState;
        try {
            // Uses the slot as an index into the manager's card list, so the slot must lie within
            // that list.
            cardState = manager.getPhoneCardsList().get(slot).getCallState();
        } catch (RemoteException e) {
            cardState = 0;
        }
        // Reports only when the event agrees with the card's own state and changes it. Example:
        // the card reads 1 and the event is 1 with last -1, so it is reported; a repeated 1 is
        // then dropped, and an event of 1 while the card reads 0 is dropped too.
        if (state == cardState && state != lastCallState) {
            lastCallState = state;
            listener.onCallStateChanged(state, incomingNumber, slot);
        }
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        listener.onCellLocationChanged(location, slot);
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        listener.onServiceStateChanged(serviceState, slot);
    }
}
