/*
 * Runs DoubleTelephonyManager.checkDsdsState on the held manager in its own thread once start() is
 * called.
 */
package unnamed;

import com.qihoo360.mobilesafe.telephony_qrd.DoubleTelephonyManager;

public class ManagerInitThread extends Thread{

	final DoubleTelephonyManager manager;

	public ManagerInitThread(DoubleTelephonyManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		DoubleTelephonyManager.checkDsdsState(manager);
	}
}
