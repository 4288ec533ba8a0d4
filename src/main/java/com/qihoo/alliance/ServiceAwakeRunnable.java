package com.qihoo.alliance;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.alliance.internal.ResponseCodec;

import org.json.JSONObject;

/**
 * The string held as packageName is parsed directly as an encoded response, not used as a name to
 * query. Its config must sit under "data".
 */
class ServiceAwakeRunnable implements Runnable {
	private final Context context;
	private final ResultCallback callback;
	private final String packageName;
	
	ServiceAwakeRunnable(String packageName, Context context, ResultCallback callback) {
		this.packageName = packageName;
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		try {
			if (!TextUtils.isEmpty(packageName)) {
				String response = packageName;
				if (!TextUtils.isEmpty(response)) {
					JSONObject json = ResponseCodec.parseResponse(response);
					if(json != null) {
						// A missing "data" object ends the run without calling the callback.
						json = json.optJSONObject("data");
						if(json != null) {
							AwakeConfig config = new AwakeConfig(json);
							if(config.mode == 2) {
								AllianceLauncher.awakeServicesSequential(context, config, callback);
							} else {
								AllianceLauncher.awakeServices(context, config, callback);
							}
						}
					}
				}
			}
		} catch(Exception e) {
		}
	}
}
