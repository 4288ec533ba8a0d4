/*
 * Pairs two PhoneStateListenerProxy objects, for SIM indexes 0 and 1, that forward to one
 * PhoneStateCallback. The constructor picks the proxy constructor from the device model, the API
 * level and the manager's active card. All fields are set once in the constructor.
 */
package unnamed;

import android.os.Build;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;
import com.qihoo360.mobilesafe.telephony_qrd.DoubleTelephonyManager;
import com.qihoo360.mobilesafe.telephony_qrd.PhoneStateListenerProxy;

/**
 * Holds listeners for both SIM indexes 0 and 1, plus the event mask that was requested.
 */
public class PhoneStateListenerPair {

	public PhoneStateListenerPair(DoubleTelephonyManager manager,
			PhoneStateCallback callback, int events) {
		this.manager = manager;
        
        // For one set of models on API 16 or later, and for a second set when the manager's active
        // card is 1, both proxies get an extra trailing argument 0. Every other device uses the
        // three-argument constructor.
        if (DeviceModelMatcher.matchesModel("Uniscope_U1203", "U1203", "DOOV_D920")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.primaryListener = new PhoneStateListenerProxy(manager, callback, 0, 0);
            this.secondaryListener = new PhoneStateListenerProxy(manager, callback, 1, 0);
        } else if (DeviceModelMatcher.matchesModel("GT-S7562i", "GT-I8262D", "GT-S7562", "GT-S7572") && DoubleTelephonyManager.getActiveCard(manager) == 1) {
            this.primaryListener = new PhoneStateListenerProxy(manager, callback, 0, 0);
            this.secondaryListener = new PhoneStateListenerProxy(manager, callback, 1, 0);
        } else {
            this.primaryListener = new PhoneStateListenerProxy(manager, callback, 0);
            this.secondaryListener = new PhoneStateListenerProxy(manager, callback, 1);
        }
        
        // The event mask is stored as given, without any check.
        this.events = events;
	}

	public int events;

	public PhoneStateListenerProxy primaryListener;

	public PhoneStateListenerProxy secondaryListener;
	
	final DoubleTelephonyManager manager;
}
