/*
 * Relays one slot's phone events to a shared callback, tagged with the slot id. Call-state events
 * are checked against the card's own reported state and the last state delivered, so repeats are
 * dropped; cell-location and service-state events pass straight through.
 */
package com.qihoo360.mobilesafe.telephony_coolpad7260;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

import unnamed.SlotPhoneCardCoolpad7260;

public class SlotPhoneStateListener extends PhoneStateListener{
	private final int slotId;
	private PhoneStateCallback callback;
	private final SlotPhoneCardCoolpad7260 card;
	private int lastCallState;
	
	
	public SlotPhoneStateListener(PhoneStateCallback callback, int slotId,
			SlotPhoneCardCoolpad7260 card) {
		super();
		this.callback = callback;
		this.slotId = slotId;
		this.card = card;
		// Starting at -1 lets the first real call state through.
		this.lastCallState = -1;
	}

	@Override
	public void onCallStateChanged(final int state, String incomingNumber) {
		int realCallState = card.getCallState();
		// State 3 is ignored unless ringing was the last state delivered.
		if(realCallState == 3 && lastCallState != TelephonyManager.CALL_STATE_RINGING ){
			return;
		}
		// 状态 3 视为摘机
		if(realCallState == 3){
			realCallState = TelephonyManager.CALL_STATE_OFFHOOK;
		}
		// Slot 0 delivers the broadcast state only when it equals the card's state; slot 1
		// delivers the card's state whatever value was broadcast.
		if(slotId == 0){
			if(state == realCallState && state != lastCallState){
				lastCallState = state;
				callback.onCallStateChanged(state, incomingNumber, slotId);
			}
			
		}
		if(slotId==1){
			if(realCallState != lastCallState){
				lastCallState = realCallState;
				callback.onCallStateChanged(realCallState, incomingNumber, slotId);
			}
			
		}
	}

	@Override
	public void onCellLocationChanged(CellLocation location) {
		callback.onCellLocationChanged(location, slotId);
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		callback.onServiceStateChanged(serviceState, slotId);
	}

}
