/*
 * Forwards one SIM slot's telephony callbacks to a shared PhoneStateCallback, tagging each with
 * the slot it was built for. Call-state events are filtered. The card at `slot` in the manager's
 * card list is asked for its own call state, and the event passes only if that state matches and
 * differs from the last one reported, which drops events meant for the other card and any repeats.
 */
package com.qihoo360.mobilesafe.telephony_samsung_gt;

import android.os.RemoteException;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

public class CardPhoneStateListener extends PhoneStateListener {
    private final PhoneStateCallback listener;
    private final int             slot;
    private DoubleTelephonyManager phoneManager = null;
    /**
     * -1 is not a call state, so the first matching event always passes.
     */
    private int lastCallState = -1;
    public CardPhoneStateListener(DoubleTelephonyManager tm, PhoneStateCallback listener, int slot) {
        this.listener = listener;
        this.slot = slot;
        this.phoneManager = tm;
    }

    @Override
    public void onCallStateChanged(int state, String number) {
        // If the card query throws, this stays 0 (idle), so only idle events can get through.
        int callState = 0;
        try {
            callState = phoneManager.getPhoneCardsList().get(slot).getCallState();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Report only when the card's own state agrees and it changed.
        if (callState == state && state != lastCallState) {
            lastCallState = state;
            listener.onCallStateChanged(state, number, slot);
        }
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        listener.onCellLocationChanged(location, slot);
    }

    @Override
    public void onServiceStateChanged(ServiceState state) {
        listener.onServiceStateChanged(state, slot);
    }


}
