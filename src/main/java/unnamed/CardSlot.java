package unnamed;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;
import com.qihoo360.mobilesafe.telephony_leadcore.CardStateListener;
import com.qihoo360.mobilesafe.telephony_leadcore.DoubleTelephonyManager;

/**
 * Pairs a listen event mask with a CardCallback that wraps the caller's PhoneStateCallback.
 */
public class CardSlot {
	final DoubleTelephonyManager manager;
	public CardStateListener card;
    public int events;
    
    public CardSlot(DoubleTelephonyManager tm,PhoneStateCallback callback, int events) {
    	this.manager=tm;
        // The CardCallback always gets 0, whatever mask is passed; only the events field holds the
        // given value.
        this.card = new CardStateListener(callback, 0,tm);
        this.events = events;
    }
}
