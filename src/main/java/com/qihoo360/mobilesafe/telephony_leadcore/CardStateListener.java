/*
 * Routes phone-state events from the platform to a PhoneStateCallback and tags each event with a
 * card index. For call-state changes, the card is not the one this listener was built with.
 * Instead, the listener reads both cards' call states from the shared DoubleTelephonyManager and
 * reports the card that is ringing or off-hook. It also remembers the ringing card, so a later
 * idle event goes to that card alone. Cell-location and service-state changes pass through with
 * the fixed cardIndex.
 */
package com.qihoo360.mobilesafe.telephony_leadcore;

import android.os.RemoteException;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

public class CardStateListener extends PhoneStateListener
{

    private PhoneStateCallback listener = null;
    private DoubleTelephonyManager manager = null;
    private final int cardIndex;

    public CardStateListener(PhoneStateCallback listener,  int cardIndex,DoubleTelephonyManager manager)
    {
        this.listener = listener;
        this.cardIndex = cardIndex;
        this.manager = manager;
    }

    // 最近一次响铃的卡索引, -1 表示尚未响铃
    private int activeCard = -1;

    @Override
    public void onCallStateChanged(int state, String incomingNumber)
    {
        int call1 = 0;
        int call2 = 0;
        try{
            // These lookups assume the list holds at least two cards. If a call throws, any state
            // not yet read stays 0, which equals CALL_STATE_IDLE, so the ringing and off-hook
            // branches then notify nothing.
            call1 =  manager.getPhoneCardsList().get(0).getCallState();
            call2 =  manager.getPhoneCardsList().get(1).getCallState();
            System.out.println("state:"+state+"call1:"+call1+"  call2:"+call2);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        // Before any ring, idle is reported for both cards, 0 then 1. After a ring, idle is
        // reported only for the card that rang last, because nothing in this class sets activeCard
        // back to -1.
        if (state == TelephonyManager.CALL_STATE_IDLE)
        {
            // 待机状态
            if (activeCard == -1)
            {
                // 未发生通话
                listener.onCallStateChanged(state, incomingNumber, 0);
                listener.onCallStateChanged(state, incomingNumber, 1);
            }
            else
            {
                listener.onCallStateChanged(state, incomingNumber, activeCard);
            }
        }
        else if (state == TelephonyManager.CALL_STATE_RINGING)
        {
            // Card 0 is checked first, so if both cards ring only card 0 is reported and
            // remembered. If neither card reports ringing, no callback is made.
            if (call1 == TelephonyManager.CALL_STATE_RINGING)
            {
            		activeCard = 0 ;
            		listener.onCallStateChanged(state, incomingNumber, 0);
            }
            else if (call2 == TelephonyManager.CALL_STATE_RINGING)
            {
            		activeCard = 1 ;
            		listener.onCallStateChanged(state, incomingNumber, 1);
            }

        }
        else if (state == TelephonyManager.CALL_STATE_OFFHOOK)
        {
           // Off-hook is reported for the first off-hook card, card 0 first, and unlike ringing it
           // leaves activeCard unchanged.
           if (call1 == TelephonyManager.CALL_STATE_OFFHOOK)
            {
            	  listener.onCallStateChanged(state, incomingNumber, 0);
            }
            else if (call2 == TelephonyManager.CALL_STATE_OFFHOOK)
            {
           	  listener.onCallStateChanged(state, incomingNumber, 1);
           	}

        }

    }

    @Override
    public void onCellLocationChanged(CellLocation location)
    {
        listener.onCellLocationChanged(location, cardIndex);
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState)
    {
        listener.onServiceStateChanged(serviceState, cardIndex);
    }

}
