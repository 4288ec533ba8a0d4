/*
 * Turns PHONE_STATE broadcasts into per-slot call-state callbacks for every subscribed
 * PhoneStateCallback and records the latest state per slot in callStates. DoubleTelephonyManager
 * supplies subscriptions through updateListener. A new subscriber also causes a delayed message
 * (what 1, carrying the listener) to be posted to a PhoneStateHandler, which can read callStates
 * through the static getCallStates accessor.
 */
package com.qihoo360.mobilesafe.telephony_samsung_gt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.PhoneStateHandler;

public class PhoneStateReceiver extends BroadcastReceiver {
    private final ArrayList<PhoneCardInterface> cards;
    private final List<PhoneStateCallback> listeners;
    /**
     * Indexed by slot; both entries start at 0, which is CALL_STATE_IDLE.
     */
    private final int[] callStates;
    private final Handler handler = new PhoneStateHandler(this);

    public static int[] getCallStates(PhoneStateReceiver receiver) {
        return receiver.callStates;
    }

    public PhoneStateReceiver(ArrayList<PhoneCardInterface> cards) {
        this.cards = cards;
        listeners = new LinkedList<PhoneStateCallback>();
        callStates = new int[2];
    }

    public void updateListener(PhoneStateCallback listener, int events) {
        // A mask without LISTEN_CALL_STATE unsubscribes. A mask with it subscribes only once, and
        // only a first subscription schedules the 300 ms message.
        if ((events & PhoneStateListener.LISTEN_CALL_STATE) == 0) {
            if (listeners.contains(listener))
                listeners.remove(listener);
        } else {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
                Message msg = handler.obtainMessage(1, listener);
                handler.sendMessageDelayed(msg, 300);
            }
        }
    }

    @Override public void onReceive(Context context, Intent intent) {
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction()))
            return;

        int state = parseState(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // Defaults to slot 0 when the broadcast has no "simSlot" extra.
        int slot = intent.getIntExtra("simSlot", 0);
        boolean isSlot0 = cards.get(0).isAvailable();
        boolean isSlot1 = cards.get(1).isAvailable();
        // Only the second slot is usable, so the call belongs to it.
        if (!isSlot0 && isSlot1)
            slot = 1;
        callStates[slot] = state;
        for (PhoneStateCallback listener : listeners)
            listener.onCallStateChanged(state, number, slot);
    }

    /**
     * Unknown or missing states are reported as idle.
     */
    private int parseState(String state) {
        if (TelephonyManager.EXTRA_STATE_RINGING.equalsIgnoreCase(state))
            return TelephonyManager.CALL_STATE_RINGING;
        if (TelephonyManager.EXTRA_STATE_IDLE.equalsIgnoreCase(state))
            return TelephonyManager.CALL_STATE_IDLE;
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equalsIgnoreCase(state))
            return TelephonyManager.CALL_STATE_OFFHOOK;
        return TelephonyManager.CALL_STATE_IDLE;
    }
}
