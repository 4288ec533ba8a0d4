/*
 * Runnable that calls listen on an MsimPhoneCard with a fixed listener and event mask, so the
 * registration can be run later from a thread or handler.
 */
package unnamed;

import android.telephony.PhoneStateListener;

class PhoneListenTask implements Runnable {
	final MsimPhoneCard phoneCard;
	private final PhoneStateListener listener;
	private final int events;

	PhoneListenTask(MsimPhoneCard phoneCard, PhoneStateListener listener,
			int events) {
		this.phoneCard = phoneCard;
		this.listener = listener;
		this.events = events;
	}

	@Override
	public void run() {
		phoneCard.listen(listener, events);
	}
}
