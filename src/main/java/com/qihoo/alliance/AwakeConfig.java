package com.qihoo.alliance;

import java.util.ArrayList;
import java.util.List;

import com.qihoo.alliance.internal.ResponseCodec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * limit caps the number of counted starts, with 0 meaning no cap. Mode 2 selects the two-pass
 * flow; any other value selects the single pass.
 */
public class AwakeConfig {
	public int limit = 0;
	public int mode = 1;
	public List<AllianceTarget> targets;
	
	public AwakeConfig(List<AllianceTarget> targets) {
		this.targets = targets;
	}
	
	public AwakeConfig(List<AllianceTarget> targets, int limit) {
		this.targets = targets;
		this.limit = limit;
	}
	
	/**
	 * Reads "n" as limit, "t" as mode and "l" as the target list. Each target has encoded "n", "p"
	 * and "o" fields and a plain "v". A parse error keeps the targets read so far, and targets
	 * stays null without "l".
	 */
	public AwakeConfig(JSONObject data) {
		try {
			limit = data.optInt("n", 0);
			mode = data.optInt("t", 1);
			JSONArray array = data.optJSONArray("l");
			if(array != null && array.length() > 0) {
				targets = new ArrayList<AllianceTarget>();
				for(int i=0; i<array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					if(json != null) {
						AllianceTarget target = new AllianceTarget();
						target.packageName = ResponseCodec.decodeField(json.optString("n"));
						target.processName = ResponseCodec.decodeField(json.optString("p"));
						target.sdkVersion = json.optInt("v");
						target.serviceNames = ResponseCodec.decodeServiceNames(json.optString("o"));
						targets.add(target);
					}
				}
			}
		} catch(Exception e) {
		}
	}
}
