/*
 * Groups two SlotPhoneStateListener instances for slots 0 and 1 that share one callback, along
 * with the event mask and the DoubleTelephonyManager they belong to. The constructor only stores
 * these values.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;
import com.qihoo360.mobilesafe.telephony_sp.DoubleTelephonyManager;

public class SpSimHolder {

   public com.qihoo360.mobilesafe.telephony_sp.SlotPhoneStateListener slot0;
   public com.qihoo360.mobilesafe.telephony_sp.SlotPhoneStateListener slot1;
   public int events;
   final DoubleTelephonyManager manager;

   public SpSimHolder(DoubleTelephonyManager manager,
         PhoneStateCallback callback, int events) {
      this.manager = manager;
      this.slot0 = new com.qihoo360.mobilesafe.telephony_sp.SlotPhoneStateListener(callback, 0);
      this.slot1 = new com.qihoo360.mobilesafe.telephony_sp.SlotPhoneStateListener(callback, 1);
      this.events = events;
   }
}
