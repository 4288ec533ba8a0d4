/*
 * Handles message code 1 by reporting both slots' call states to the PhoneStateCallback carried in
 * msg.obj, first slot 0 and then slot 1. It passes an empty number each time. Messages with any
 * other code are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;
import com.qihoo360.mobilesafe.telephony_samsung_gt.PhoneStateReceiver;

public class PhoneStateHandler extends Handler {
   final PhoneStateReceiver receiver;

   public PhoneStateHandler(PhoneStateReceiver receiver) {
      this.receiver = receiver;
   }

   @Override
   public void handleMessage(Message what) {
      if (what.what == 1) {
         PhoneStateCallback callback = (PhoneStateCallback) what.obj;
         // msg.obj must be a PhoneStateCallback. The states are read from the receiver at the
         // moment the message is handled.
         callback.onCallStateChanged(PhoneStateReceiver.getCallStates(receiver)[0], "", 0);
         callback.onCallStateChanged(PhoneStateReceiver.getCallStates(receiver)[1], "", 1);
      }
   }
}
