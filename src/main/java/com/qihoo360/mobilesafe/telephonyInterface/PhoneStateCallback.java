package com.qihoo360.mobilesafe.telephonyInterface;

import android.telephony.CellLocation;
import android.telephony.ServiceState;

/**
 * Phone-state events of one card, tagged with the card they came from. Subclasses override the
 * events they want.
 */
public class PhoneStateCallback {

    /**
     * cardId is the slot the event is reported under, and the qrd proxy can set it apart from the
     * subscription it listens on.
     */
    public void onCallStateChanged(int state, String incomingNumber, int cardId) {
    }

    public void onCellLocationChanged(CellLocation location, int cardId) {
    }

    public void onServiceStateChanged(ServiceState serviceState, int cardId) {
    }

    public void onDataStateChanged(int cardId, String apnType, int isDefault) {
    }
}
