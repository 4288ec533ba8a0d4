/*
 * Bundles the two CardPhoneStateListener instances for slots 0 and 1, both built around the same
 * callback and manager. It also stores the event mask and the Samsung GT DoubleTelephonyManager
 * they were created for. Nothing here registers them.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;
import com.qihoo360.mobilesafe.telephony_samsung_gt.DoubleTelephonyManager;

public class SamsungGtSimHolder {
   public com.qihoo360.mobilesafe.telephony_samsung_gt.CardPhoneStateListener slot0;
   public com.qihoo360.mobilesafe.telephony_samsung_gt.CardPhoneStateListener slot1;
   public int events;
   final DoubleTelephonyManager manager;

   public SamsungGtSimHolder(DoubleTelephonyManager manager,
         PhoneStateCallback callback, int events) {
      this.manager = manager;
      this.slot0 = new com.qihoo360.mobilesafe.telephony_samsung_gt.CardPhoneStateListener(
            manager, callback, 0);
      this.slot1 = new com.qihoo360.mobilesafe.telephony_samsung_gt.CardPhoneStateListener(
            manager, callback, 1);
      // The event mask is stored exactly as given.
      this.events = events;
   }
}
