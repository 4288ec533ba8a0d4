package unnamed;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;
import com.qihoo360.mobilesafe.telephony_huaweis8520.DoubleTelephonyManager;
import com.qihoo360.mobilesafe.telephony_huaweis8520.PhoneStateListenerProxy;

/**
 * Keeps one listener proxy per slot (0 and 1) for a single callback, together with the mask passed
 * in.
 */
public class ListenerPair {
	final DoubleTelephonyManager manager;
	public PhoneStateListenerProxy primaryProxy;
	public PhoneStateListenerProxy secondaryProxy;
	public int events;
	
	public ListenerPair(DoubleTelephonyManager manager, PhoneStateCallback callback, int events) {
		this.manager = manager;
		this.primaryProxy = new PhoneStateListenerProxy(manager, callback, 0);
		this.secondaryProxy = new PhoneStateListenerProxy(manager, callback, 1);
		this.events = events;
	}
}
