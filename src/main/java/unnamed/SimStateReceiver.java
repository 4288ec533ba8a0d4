/*
 * Rebuilds the shared card list when a broadcast arrives and slot 0 reports an IMSI not starting
 * with "46003". It walks the callbacks in the manager's listener map and, using each holder's
 * slot0 and slot1 listeners, unregisters them from the current cards. It then clears
 * phoneCardsList, lets DoubleTelephonyManager.initialize recreate the cards, and registers the
 * same listeners again with each holder's saved event mask.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;
import com.qihoo360.mobilesafe.telephony_xt882.DoubleTelephonyManager;

import java.util.Iterator;
import java.util.Set;

public class SimStateReceiver extends BroadcastReceiver {
	final DoubleTelephonyManager manager;
	
	public SimStateReceiver(DoubleTelephonyManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String imsi = DoubleTelephonyManager.phoneCardsList.get(0).getIMSI();
		// A null IMSI, as when slot 0 has no readable card, skips the rebuild entirely.
		if (imsi != null && !imsi.startsWith("46003")) {
			Set<PhoneStateCallback> keySet = DoubleTelephonyManager.getListenerStates(manager).keySet();
			Iterator iterator = keySet.iterator();
			while (iterator.hasNext()) {
				PhoneStateCallback callback = (PhoneStateCallback) iterator.next();
				Xt882SimHolder holder = (Xt882SimHolder) DoubleTelephonyManager.getListenerStates(manager).get(callback);
				// Passing LISTEN_NONE as the event mask unregisters each callback's listeners on the old
				// card objects before the list is cleared.
				DoubleTelephonyManager.phoneCardsList.get(0).listen(holder.slot0, PhoneStateListener.LISTEN_NONE);
				DoubleTelephonyManager.phoneCardsList.get(1).listen(holder.slot1, PhoneStateListener.LISTEN_NONE);
			}
			DoubleTelephonyManager.phoneCardsList.clear();
			DoubleTelephonyManager.initialize(manager);
			// Walks the same key set again after the cards are rebuilt, so each callback gets its
			// slot0 and slot1 listeners back on the new card objects with its saved mask.
			for (iterator = keySet.iterator(); iterator.hasNext();) {
				PhoneStateCallback phoneStateCallback = (PhoneStateCallback) iterator.next();
				Xt882SimHolder holder = (Xt882SimHolder) DoubleTelephonyManager.getListenerStates(manager).get(phoneStateCallback);
				DoubleTelephonyManager.phoneCardsList.get(0).listen(holder.slot0, holder.events);
				DoubleTelephonyManager.phoneCardsList.get(1).listen(holder.slot1, holder.events);
			}
		}
	}
}
