/*
 * Bundles a dual-SIM manager, one phone-state relay wrapping the given callback with slot index 0,
 * and the event mask to listen for, all fixed at construction.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephonydefault.DoubleTelephonyManager;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

public class DefaultSimHolder {
	final DoubleTelephonyManager manager;

	public com.qihoo360.mobilesafe.telephony_mtk.PhoneStateRelay relay;

	public int events;

	public DefaultSimHolder(DoubleTelephonyManager manager,
			final PhoneStateCallback callback, final int events) {
		this.manager = manager;
		relay = new com.qihoo360.mobilesafe.telephony_mtk.PhoneStateRelay(callback, 0);
		this.events = events;
	}
}
