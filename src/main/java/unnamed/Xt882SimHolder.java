/*
 * Bundles two PhoneStateForwarder instances that share one callback, tagged slot 0 and slot 1,
 * with the event mask and the XT882 DoubleTelephonyManager they belong to. The forwarders
 * themselves don't receive the manager.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;
import com.qihoo360.mobilesafe.telephony_xt882.DoubleTelephonyManager;

public class Xt882SimHolder {

   public com.qihoo360.mobilesafe.telephony_xt882.PhoneStateForwarder slot0;
   public com.qihoo360.mobilesafe.telephony_xt882.PhoneStateForwarder slot1;
   public int events;
   final DoubleTelephonyManager manager;

   public Xt882SimHolder(DoubleTelephonyManager manager,
         PhoneStateCallback callback, int events) {
      this.manager = manager;
      this.slot0 = new com.qihoo360.mobilesafe.telephony_xt882.PhoneStateForwarder(
            callback, 0);
      this.slot1 = new com.qihoo360.mobilesafe.telephony_xt882.PhoneStateForwarder(
            callback, 1);
      this.events = events;
   }
}
