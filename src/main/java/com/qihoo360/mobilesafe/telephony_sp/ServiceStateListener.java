/*
 * Forwards each service-state change to ReflectiveSlotPhoneCard.setMode for the card given at
 * construction, passing the raw ServiceState state code.
 */
package com.qihoo360.mobilesafe.telephony_sp;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import unnamed.ReflectiveSlotPhoneCard;

public class ServiceStateListener extends PhoneStateListener {

    final ReflectiveSlotPhoneCard card;

    public ServiceStateListener(ReflectiveSlotPhoneCard pc) {
        card = pc;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        ReflectiveSlotPhoneCard.setMode(card, serviceState.getState());
    }
}
