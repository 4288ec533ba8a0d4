/*
 * Holds two PhoneStateListenerProxy objects built from the same manager and callback, one for slot
 * 0 and one for slot 1, together with the event mask stored with them.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephony_qrd_msm7x27a.DoubleTelephonyManager;
import com.qihoo360.mobilesafe.telephony_qrd_msm7x27a.PhoneStateListenerProxy;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

public class ListenerProxyPair {
	public ListenerProxyPair(DoubleTelephonyManager manager,
			PhoneStateCallback callback, int events) {
		this.manager = manager;
		slot0Listener = new PhoneStateListenerProxy(manager, callback,
				0);
		slot1Listener = new PhoneStateListenerProxy(manager, callback,
				1);
		this.events = events;
	}

	public int events;
	public PhoneStateListenerProxy slot0Listener;
	public PhoneStateListenerProxy slot1Listener;

	final DoubleTelephonyManager manager;
}
