package com.qihoo.alliance;

import android.content.Context;

/**
 * Posted by awakeServicesDelayed. startTime is only logged, to pair each post with its later run.
 */
class AwakeRunnable implements Runnable {
	private final Context context;
	private final ResultCallback callback;
	private final long startTime;
	
	AwakeRunnable(long startTime, Context context, ResultCallback callback) {
		this.startTime = startTime;
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		AllianceLog.debug("QihooAllianceSDK", "startAwakeServices" + startTime);
		AllianceLauncher.launchAllServices(context, callback);
	}
}
