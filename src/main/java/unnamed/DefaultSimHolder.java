package unnamed;

import com.qihoo360.mobilesafe.telephonydefault.DoubleTelephonyManager;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

/**
 * Holds one telephony manager and a single relay built with index 0, so callbacks arrive under one
 * card index only.
 */
public class DefaultSimHolder {
	final DoubleTelephonyManager m;

	public com.qihoo360.mobilesafe.telephony_mtk.PhoneStateRelay t;

	public int events;

	public DefaultSimHolder(DoubleTelephonyManager manager,
			final PhoneStateCallback c, final int events) {
		m = manager;
		t = new com.qihoo360.mobilesafe.telephony_mtk.PhoneStateRelay(c, 0);
		this.events = events;
	}
}
