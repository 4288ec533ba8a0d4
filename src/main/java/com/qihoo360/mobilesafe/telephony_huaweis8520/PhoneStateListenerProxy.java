/*
 * Forwards telephony events for a single SIM slot to a PhoneStateCallback, tagging each event with
 * the slot number. Call-state events are checked against that slot's card and deduplicated, so the
 * callback sees each change once; cell-location and service-state events pass straight through.
 */
package com.qihoo360.mobilesafe.telephony_huaweis8520;

import android.os.RemoteException;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

public class PhoneStateListenerProxy extends PhoneStateListener {
	private DoubleTelephonyManager telephonyManager = null;
    private PhoneStateCallback listener = null;
   
    private final int slot; 
    private int lastCallState = -1;

	public PhoneStateListenerProxy(DoubleTelephonyManager manager,
            PhoneStateCallback listener, int slot) {
        super(slot);
        this.telephonyManager = manager;
        this.listener = listener;
        this.slot = slot;

    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        int callState;
    	try {
			// If reading the card's state fails, idle is assumed. For example, once RINGING has
			// been forwarded a second RINGING is dropped, and a state the card itself does not
			// report is ignored.
			callState = telephonyManager.getPhoneCardsList().get(slot).getCallState();
		} catch (RemoteException e) {
			e.printStackTrace();
			callState = TelephonyManager.CALL_STATE_IDLE;
		}
        // only forward a state that matches this slot's card and differs from the last forwarded one
        if (state == callState && state != lastCallState) {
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
