package unnamed;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;
import com.qihoo360.mobilesafe.telephony_leadcore.CardStateListener;
import com.qihoo360.mobilesafe.telephony_leadcore.DoubleTelephonyManager;

/**
 * Pairs a slot number with a CardCallback that wraps the caller's PhoneStateCallback.
 */
public class CardSlot {
	final DoubleTelephonyManager manager;
	public CardStateListener card;
    public int slot;
    
    public CardSlot(DoubleTelephonyManager tm,PhoneStateCallback callback, int slot) {
    	this.manager=tm;
        // The CardCallback always gets 0, whatever slot is passed; only the slot field holds the
        // given value.
        this.card = new CardStateListener(callback, 0,tm);
        this.slot = slot;
    }
}
