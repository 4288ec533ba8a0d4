package unnamed;

import com.qihoo360.mobilesafe.telephony_qrd_msm7x27a.DoubleTelephonyManager;
import com.qihoo360.mobilesafe.telephony_qrd_msm7x27a.PhoneStateListenerProxy;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

/**
 * Holds one PhoneStateListenerProxy for each of slots 0 and 1, sharing one callback.
 */
public class ListenerProxyPair {
	public ListenerProxyPair(DoubleTelephonyManager manager,
			PhoneStateCallback mGroupLoader, int events) {
		this.manager = manager;
		slot0Listener = new PhoneStateListenerProxy(manager, mGroupLoader,
				0);
		slot1Listener = new PhoneStateListenerProxy(manager, mGroupLoader,
				1);
		// The "events" argument is stored in the field named slotId.
		this.slotId = events;
	}

	public int slotId;
	public PhoneStateListenerProxy slot0Listener;
	public PhoneStateListenerProxy slot1Listener;

	final DoubleTelephonyManager manager;
}
