package com.qihoo.alliance;

import android.content.Context;

import com.qihoo.alliance.internal.ResultListener;

/**
 * Dispatches the queried config; mode 2 selects the two-pass flow. Data that is not an
 * AwakeConfig, including null, is ignored and the callback is never called.
 */
class ContextResultHandler implements ResultListener {

	private final Context context;
	private final ResultCallback callback;
	
	ContextResultHandler(Context context, ResultCallback callback) {
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	public void onResult(Object data) {
		if(data != null && data instanceof AwakeConfig) {
			if(((AwakeConfig)data).mode == 2) {
				AllianceLauncher.awakeServicesSequential(context, (AwakeConfig)data, callback);
			} else {
				AllianceLauncher.awakeServices(context, (AwakeConfig)data, callback);
			}
		}
	}

}
