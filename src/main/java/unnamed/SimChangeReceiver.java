package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;
import com.qihoo360.mobilesafe.telephony_xt928.DoubleTelephonyManager;

import java.util.Set;

/**
 * Rebuilds the card list when the SIM changes and moves every registered listener over to the new
 * cards.
 */
public class SimChangeReceiver extends BroadcastReceiver {    
	final DoubleTelephonyManager manager;
	public SimChangeReceiver(DoubleTelephonyManager tm){
		this.manager=tm;
	}
    public void onReceive(Context context, Intent intent) {
    	String imsi=DoubleTelephonyManager.phoneCardsList.get(0).getIMSI();
    	// Does nothing if the first card has no IMSI yet or its IMSI starts with 46003.
    	if(imsi==null||imsi.startsWith("46003"))return;
		// Detach every registered listener, rebuild the card list, then attach them again
		Set<PhoneStateCallback> set=DoubleTelephonyManager.getListenerMap(manager).keySet();
		for(PhoneStateCallback callback:set){
			XtDualSimHolder dualSimHolder=DoubleTelephonyManager.getListenerMap(manager).get(callback);
			// Listeners must come off the old card objects before the list is cleared, or they
			// stay registered with objects that are no longer reachable.
			DoubleTelephonyManager.phoneCardsList.get(0).listen(dualSimHolder.phoneSlot0, PhoneStateListener.LISTEN_NONE);
			DoubleTelephonyManager.phoneCardsList.get(1).listen(dualSimHolder.phoneSlot1, PhoneStateListener.LISTEN_NONE);
		}
		DoubleTelephonyManager.phoneCardsList.clear();
		DoubleTelephonyManager.initPhoneCards(manager);
		for(PhoneStateCallback callback:set){
			XtDualSimHolder dualSimHolder=DoubleTelephonyManager.getListenerMap(manager).get(callback);
			// The holder's events field is passed as the event mask, so each callback gets back the
			// events stored in that field.
			DoubleTelephonyManager.phoneCardsList.get(0).listen(dualSimHolder.phoneSlot0,dualSimHolder.events);
			DoubleTelephonyManager.phoneCardsList.get(1).listen(dualSimHolder.phoneSlot1,dualSimHolder.events);
		}
	
	}
}
