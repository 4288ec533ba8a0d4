package unnamed;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;
import com.qihoo360.mobilesafe.telephony_coolpad7260.DoubleTelephonyManager;

/**
 * 持有 SIM1、SIM2 两个卡槽的状态监听.
 *
 */
public class SimCardPair {

    /**
     * Holds one state listener per slot, bound to the manager's static cards list.
     */
    final DoubleTelephonyManager manager;
    public com.qihoo360.mobilesafe.telephony_coolpad7260.SlotPhoneStateListener primaryCard;
    public com.qihoo360.mobilesafe.telephony_coolpad7260.SlotPhoneStateListener secondaryCard;
    public int events;

    public SimCardPair(DoubleTelephonyManager mng, PhoneStateCallback callback, int events) {
        this.manager = mng;
        // The listeners use fixed cards 0 and 1; the events argument does not choose between them,
        // so the list must hold at least two cards.
        this.primaryCard = new com.qihoo360.mobilesafe.telephony_coolpad7260.SlotPhoneStateListener(callback, 0, DoubleTelephonyManager.cards.get(0));
        this.secondaryCard = new com.qihoo360.mobilesafe.telephony_coolpad7260.SlotPhoneStateListener(callback, 1, DoubleTelephonyManager.cards.get(1));
        this.events = events;
    }

}
