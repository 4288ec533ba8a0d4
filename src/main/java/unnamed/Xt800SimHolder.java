/*
 * Holds a PhoneStateListenerProxy for slot 0 and one for slot 1, both wrapping the same callback,
 * with the event mask and the XT800 DoubleTelephonyManager. Construction stores values and
 * registers nothing.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;
import com.qihoo360.mobilesafe.telephony_xt800.DoubleTelephonyManager;
import com.qihoo360.mobilesafe.telephony_xt800.PhoneStateListenerProxy;

public class Xt800SimHolder {
   public PhoneStateListenerProxy slot0;
   public PhoneStateListenerProxy slot1;
   public int events;
   final DoubleTelephonyManager manager;

   public Xt800SimHolder(DoubleTelephonyManager manager,
         PhoneStateCallback callback, int events) {
      this.manager = manager;
      this.slot0 = new PhoneStateListenerProxy(callback, 0);
      this.slot1 = new PhoneStateListenerProxy(callback, 1);
      this.events = events;
   }
}
