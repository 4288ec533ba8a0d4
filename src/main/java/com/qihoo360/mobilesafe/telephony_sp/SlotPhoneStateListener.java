/*
 * Adapts a platform PhoneStateListener to a PhoneStateCallback for one SIM slot. Call-state,
 * cell-location and service-state events are forwarded unchanged, with this listener's fixed slot
 * index added.
 */
package com.qihoo360.mobilesafe.telephony_sp;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

public class SlotPhoneStateListener extends PhoneStateListener {

    private PhoneStateCallback listener;
    /**
     * Fixed at construction; it tells the shared callback which card raised each event.
     */
    private final int slot;

    public SlotPhoneStateListener(PhoneStateCallback spStateListener,
                                  int slot) {
        this.listener = spStateListener;
        this.slot = slot;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        listener.onCallStateChanged(state, incomingNumber, this.slot);
    }

    @Override
    public void onCellLocationChanged(CellLocation cellState) {
        listener.onCellLocationChanged(cellState, this.slot);
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        listener.onServiceStateChanged(serviceState, this.slot);
    }
}
