/*
 * Empty subclass of PhoneStateCallback that adds nothing to it.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

public class PhoneCardAdapter extends PhoneStateCallback {

}
