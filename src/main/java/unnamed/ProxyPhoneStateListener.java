/*
 * Wraps a PhoneStateListenerProxy in a secondary-line phone state listener, keeping the proxy in a
 * final field.
 */
package unnamed;

import com.motorola.telephony.SecondaryPhoneStateListener;
import com.qihoo360.mobilesafe.telephony_xt800.PhoneStateListenerProxy;

public class ProxyPhoneStateListener extends SecondaryPhoneStateListener {
	final PhoneStateListenerProxy proxy;
	
	public ProxyPhoneStateListener(PhoneStateListenerProxy proxy) {
		super();
		this.proxy = proxy;
	}
}
