/*
 * Adapts a platform PhoneStateListener created for one slot into calls on a PhoneStateCallback
 * that also carry the slot number. Call-state events are checked against the card's own current
 * state and against the last state forwarded. Cell-location and service-state events are forwarded
 * unchanged.
 */
package com.qihoo360.mobilesafe.telephony_qrd_msm7x27a;

import android.os.RemoteException;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

public class PhoneStateListenerProxy extends PhoneStateListener {

	public PhoneStateListenerProxy(DoubleTelephonyManager manager, PhoneStateCallback callback, int simCard) {
		super(simCard);
		telephonyManager = manager;
		listener = callback;
		slot = simCard;
	}

	private PhoneStateCallback listener;
	private final int slot;
	private DoubleTelephonyManager telephonyManager = null;
	private int lastCallState = -1;

	@Override
	public void onCallStateChanged(int stateInt, String incomingNumber) {
		int curCallState = 0;
		try {
			curCallState = telephonyManager.getPhoneCardsList().get(slot).getCallState();
		} catch (RemoteException e) {
			e.printStackTrace();
			curCallState = 0;
		}
		// An event is forwarded only when it matches the card's current call state and differs
		// from the last forwarded one. For example, with lastCallState -1, a first idle event
		// forwards, but a repeated idle event is dropped. If getCallState throws, the current
		// state counts as 0.
		if (stateInt == curCallState && stateInt != lastCallState) {
			lastCallState = stateInt;
			listener.onCallStateChanged(stateInt, incomingNumber, slot);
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
