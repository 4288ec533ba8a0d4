/*
 * Relays call state, cell location and service state events from one card's platform listener to a
 * shared PhoneStateCallback, tagging each event with the fixed card index given at construction.
 * Other listener events keep the platform's default handling.
 */
package com.qihoo360.mobilesafe.telephony_xt882;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

public class PhoneStateForwarder extends PhoneStateListener {
	
	private PhoneStateCallback listener;
    
    /**
     * Passed unchanged with every forwarded event.
     */
    private final int cardIndex;
    
    public PhoneStateForwarder(PhoneStateCallback listener, int cardIndex) {
        this.listener = listener;
        this.cardIndex = cardIndex;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
    	listener.onCallStateChanged(state, incomingNumber, cardIndex);
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
    	listener.onCellLocationChanged(location, cardIndex);
    }

    @Override
    public void onServiceStateChanged(ServiceState state) {
    	listener.onServiceStateChanged(state, cardIndex);
    }
}
