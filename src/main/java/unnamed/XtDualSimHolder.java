package unnamed;

import com.qihoo360.mobilesafe.telephony_xt928.DoubleTelephonyManager;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

/**
 * Pairs one telephony manager with two relays sharing the same callback, built with indexes 0 and
 * 1 so events can be told apart by card.
 */
public class XtDualSimHolder {
	final DoubleTelephonyManager m;

	public com.qihoo360.mobilesafe.telephony_mtk.PhoneStateRelay phoneSlot0;
	public com.qihoo360.mobilesafe.telephony_mtk.PhoneStateRelay phoneSlot1;

	public int events;

	public XtDualSimHolder(final DoubleTelephonyManager manager,
			final PhoneStateCallback c, final int events) {
		m = manager;
		phoneSlot0 = new com.qihoo360.mobilesafe.telephony_mtk.PhoneStateRelay(c, 0);
		phoneSlot1 = new com.qihoo360.mobilesafe.telephony_mtk.PhoneStateRelay(c, 1);
		this.events = events;
	}
}
