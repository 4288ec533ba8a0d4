/*
 * Forwards call-state, cell-location and service-state events to a PhoneStateCallback, tagging
 * each with the slot id fixed at construction so one callback can tell both slots apart.
 */
package com.qihoo360.mobilesafe.telephony_samsung;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

public class SimPhoneStateListener extends PhoneStateListener {

	private PhoneStateCallback listener;
	private final int simId;

	public SimPhoneStateListener(PhoneStateCallback listener, int simId) {
		this.listener = listener;
		this.simId = simId;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		listener.onCallStateChanged(state, incomingNumber, simId);
	}
	
	@Override
	public void onCellLocationChanged(CellLocation location) {
		listener.onCellLocationChanged(location, simId);
	}
	
	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		listener.onServiceStateChanged(serviceState, simId);
	}
}
