/*
 * Forwards call-state, cell-location and service-state events from a PhoneStateListener to a
 * PhoneStateCallback. Each event is tagged with the slot index given at construction, so one
 * callback registered on both cards can tell which card the event came from.
 */
package com.qihoo360.mobilesafe.telephony_mtk;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

public class PhoneStateRelay extends PhoneStateListener {
    private int cardId;
    private PhoneStateCallback listener;

    public PhoneStateRelay(PhoneStateCallback listener, int cardId)
    {
        this.listener = listener;
        this.cardId = cardId;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        listener.onCallStateChanged(state, incomingNumber, cardId);
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        listener.onCellLocationChanged(location, cardId);
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        listener.onServiceStateChanged(serviceState, cardId);
    }

}
