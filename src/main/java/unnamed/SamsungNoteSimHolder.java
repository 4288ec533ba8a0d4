/*
 * Pairs two PhoneStateForwarder instances sharing one callback, tagged slot 0 and slot 1, with the
 * event mask and the Samsung Note DoubleTelephonyManager they were created for. Unlike the
 * manager, the forwarders are built without it.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;
import com.qihoo360.mobilesafe.telephony_sumsang_note.DoubleTelephonyManager;

public class SamsungNoteSimHolder {

   public com.qihoo360.mobilesafe.telephony_sumsang_note.PhoneStateForwarder slot0;
   public com.qihoo360.mobilesafe.telephony_sumsang_note.PhoneStateForwarder slot1;
   public int events;
   final DoubleTelephonyManager manager;

   public SamsungNoteSimHolder(DoubleTelephonyManager manager,
         PhoneStateCallback callback, int events) {
      this.manager = manager;
      this.slot0 = new com.qihoo360.mobilesafe.telephony_sumsang_note.PhoneStateForwarder(
            callback, 0);
      this.slot1 = new com.qihoo360.mobilesafe.telephony_sumsang_note.PhoneStateForwarder(
            callback, 1);
      this.events = events;
   }
}
