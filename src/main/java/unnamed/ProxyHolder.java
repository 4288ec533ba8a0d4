package unnamed;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;
import com.qihoo360.mobilesafe.telephony_htc328.DoubleTelephonyManager;
import com.qihoo360.mobilesafe.telephony_htc328.SimStateListener;

/**
 * Holds the SIM state listener created for one callback, together with its listen event mask.
 */
public class ProxyHolder {
	final DoubleTelephonyManager manager;
	public SimStateListener listener;
	public int events;
	
	public ProxyHolder(DoubleTelephonyManager manager, PhoneStateCallback callback, int events) {
		this.manager = manager;
		this.listener = new SimStateListener(manager, callback);
		this.events = events;
	}
}
