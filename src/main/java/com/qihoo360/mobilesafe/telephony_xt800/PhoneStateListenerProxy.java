/*
 * Relays a card's phone-state events to a PhoneStateCallback, adding the card's slot. Events
 * arrive either through this object as a plain PhoneStateListener or through the
 * SecondaryPhoneStateListener wrapper it builds for the second radio. Every event goes on
 * unfiltered.
 */
package com.qihoo360.mobilesafe.telephony_xt800;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.motorola.telephony.SecondaryPhoneStateListener;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

import unnamed.ProxyPhoneStateListener;

/**
 * Passes one card's events on to the callback under the card's slot. The second radio takes its
 * own listener type, which getPhoneStateListener gives.
 */
public class PhoneStateListenerProxy extends PhoneStateListener {

    private final PhoneStateCallback listener;
    private final int slot;
    /**
     * Built once in the constructor around this object, so events that reach the wrapper end up in
     * the overrides below.
     */
    private final SecondaryPhoneStateListener secondaryListener;

    public PhoneStateListenerProxy(PhoneStateCallback callback, int slot) {
        this.listener = callback;
        this.slot = slot;
        this.secondaryListener = new ProxyPhoneStateListener(this);
    }

    /**
     * Returns the same wrapper on every call; register that instance with the second radio's
     * listen method.
     */
    public SecondaryPhoneStateListener getPhoneStateListener() {
        return secondaryListener;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        listener.onCallStateChanged(state, incomingNumber, slot);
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
