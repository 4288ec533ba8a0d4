/*
 * Bundles a dual-SIM manager with two phone-state relays and the event mask to listen for. The
 * relays share one callback and carry slot indices 0 and 1.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephony_xt928.DoubleTelephonyManager;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

public class XtDualSimHolder {
	final DoubleTelephonyManager manager;

	public com.qihoo360.mobilesafe.telephony_mtk.PhoneStateRelay phoneSlot0;
	public com.qihoo360.mobilesafe.telephony_mtk.PhoneStateRelay phoneSlot1;

	public int events;

	public XtDualSimHolder(final DoubleTelephonyManager manager,
			final PhoneStateCallback callback, final int events) {
		this.manager = manager;
		phoneSlot0 = new com.qihoo360.mobilesafe.telephony_mtk.PhoneStateRelay(callback, 0);
		phoneSlot1 = new com.qihoo360.mobilesafe.telephony_mtk.PhoneStateRelay(callback, 1);
		this.events = events;
	}
}
