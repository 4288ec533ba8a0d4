/*
 * Fetches JSON from the configured apps list URL and returns what GroupParser.parseApps builds
 * from its "apps" array.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsListAltTask implements Creator {
	@Override
	public Object create(User u) throws JSONException {
		JSONObject exception = Api.fetchJson(AppConfig.appsListUrl);
		return GroupParser.parseApps(exception.getJSONArray("apps"));
	}

}
