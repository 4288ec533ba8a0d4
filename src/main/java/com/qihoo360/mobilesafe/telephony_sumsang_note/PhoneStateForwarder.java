package com.qihoo360.mobilesafe.telephony_sumsang_note;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

/**
 * Listens to phone state changes of one card and
 * forwards the results to the callback together with the card index.
 */
public class PhoneStateForwarder extends PhoneStateListener {
    /**
     * Listener that forwards the state changes of one card to a shared callback, tagged with that
     * card's index.
     */
    private PhoneStateCallback listener;
    private final int cardIndex;

    public PhoneStateForwarder(
	    final PhoneStateCallback holder, final int cardIndex) {

	super();
	this.listener = holder;
	this.cardIndex = cardIndex;
    }

    /**
     * Callback invoked when device call state changes.
     * @param state call state
     * @param incomingNumber incoming call phone number
     */
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
	// The card index is fixed at construction, so one forwarder instance is needed for each slot.
	this.listener.onCallStateChanged(state, incomingNumber, this.cardIndex);
    }

    /**
     * Callback invoked when the cell location changes.
     *
     * @param location new cell location
     */
    @Override
    public void onCellLocationChanged(CellLocation location) {
	this.listener.onCellLocationChanged(location, this.cardIndex);
    }

    /**
     * Callback invoked when network service state changes.
     *
     * @see ServiceState#STATE_EMERGENCY_ONLY
     * @see ServiceState#STATE_IN_SERVICE
     * @see ServiceState#STATE_OUT_OF_SERVICE
     * @see ServiceState#STATE_POWER_OFF
     * @param serviceState service state
     */
    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
	// Every event is passed on unfiltered; filtering depends on the mask given when the listener
	// was registered.
	this.listener.onServiceStateChanged(serviceState, this.cardIndex);
    }
}
