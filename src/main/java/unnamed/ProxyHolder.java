package unnamed;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;
import com.qihoo360.mobilesafe.telephony_htc328.DoubleTelephonyManager;
import com.qihoo360.mobilesafe.telephony_htc328.SimStateListener;

/**
 * Holds the SIM state listener created for one callback, together with the slot it belongs to.
 */
public class ProxyHolder {
	final DoubleTelephonyManager manager;
	public SimStateListener listener;
	public int mSimId;
	
	public ProxyHolder(DoubleTelephonyManager manager, PhoneStateCallback callback, int slot) {
		this.manager = manager;
		this.listener = new SimStateListener(manager, callback);
		this.mSimId = slot;
	}
}
