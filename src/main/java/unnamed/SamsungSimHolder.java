/*
 * Keeps two SimPhoneStateListener instances that share one callback, tagged slot 0 and slot 1. It
 * also stores the event mask and the Samsung DoubleTelephonyManager they are meant for.
 * Construction only stores values and registers nothing.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;
import com.qihoo360.mobilesafe.telephony_samsung.DoubleTelephonyManager;

public class SamsungSimHolder {

   public com.qihoo360.mobilesafe.telephony_samsung.SimPhoneStateListener slot0;
   public com.qihoo360.mobilesafe.telephony_samsung.SimPhoneStateListener slot1;
   public int events;
   final DoubleTelephonyManager manager;

   public SamsungSimHolder(DoubleTelephonyManager manager,
         PhoneStateCallback callback, int events) {
      this.manager = manager;
      this.slot0 = new com.qihoo360.mobilesafe.telephony_samsung.SimPhoneStateListener(
            callback, 0);
      this.slot1 = new com.qihoo360.mobilesafe.telephony_samsung.SimPhoneStateListener(
            callback, 1);
      this.events = events;
   }
}
