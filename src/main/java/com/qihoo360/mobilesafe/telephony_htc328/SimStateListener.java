/*
 * Passes radio events tagged with a phone type on to a PhoneStateCallback, turning the type into a
 * flag: 1 when it equals the manager's secondary phone type, captured at construction, and 0
 * otherwise.
 */
package com.qihoo360.mobilesafe.telephony_htc328;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

/**
 * Be used when listen sim events
 *
 */
public class SimStateListener extends PhoneStateListener {
	/**
	 * The constructor always replaces the initial 5; if the manager gave -1, the value is read
	 * again on the next data-state event.
	 */
	private int defaultPhoneType = 5;
	private DoubleTelephonyManager telephonyManager;
	private PhoneStateCallback listener;
	private long lastSignalTime = -1L;

	public SimStateListener(DoubleTelephonyManager telephonyManager,
			PhoneStateCallback listener) {
		this.telephonyManager = telephonyManager;
		this.listener = listener;
		defaultPhoneType = this.telephonyManager.getSecondaryPhoneType();
	}

	public void notifyDataState(int simId, String apnType, int phoneType) {
		if (defaultPhoneType == -1)
			defaultPhoneType = telephonyManager.getSecondaryPhoneType();

		boolean isDefaultSim = false;

		if (phoneType == this.defaultPhoneType) {
			isDefaultSim = true;
		} else {
			// Only the time of the last event with a non-matching type is kept; it does not change
			// what is passed on.
			long pastTime = System.currentTimeMillis() - lastSignalTime;
			if (pastTime > 1000L) {
			}

			lastSignalTime = System.currentTimeMillis();
		}

		listener.onDataStateChanged(simId, apnType, isDefaultSim ? 1 : 0);
	}

	public void notifyCellLocation(CellLocation location, int phoneType) {
		boolean isDefaultSim = false;
		if (phoneType == this.defaultPhoneType) {
			isDefaultSim = true;
		}

		listener.onCellLocationChanged(location, isDefaultSim ? 1 : 0);
	}

	public void notifyServiceState(ServiceState state, int phoneType) {
		boolean isDefaultSim = false;
		if (phoneType == this.defaultPhoneType) {
			isDefaultSim = true;
		}

		listener.onServiceStateChanged(state, isDefaultSim ? 1 : 0);
	}
}
