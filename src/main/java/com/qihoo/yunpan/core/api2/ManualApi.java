/*
 * Thin wrappers over Api.fetchJson that turn any exception into an ApiException. fetchManualInfo
 * appends the manual value to the configured update URL with "&", so that URL must already carry a
 * query string, and passes the JSON to GroupParser.parseVersionInfo.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.AppVersionInfo;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;

import org.json.JSONObject;

public final class ManualApi {
 
	/**
	 * 方法说明<BR>
	 * 
	 * @param user
	 * @param manual
	 * @return AppVersionInfo
	 * 
	 */
	public static AppVersionInfo fetchManualInfo(User user,int manual) {
		try {
			return GroupParser.parseVersionInfo(Api.fetchJson(AppConfig.manualUpdateUrl + "&manual=" + manual));
		} catch (Exception e) {
			throw new ApiException(e);
		}
	}

	/**
	 * 方法说明<BR>
	 * 
	 * @param url
	 * @return JSONObject
	 * 
	 */
	public static JSONObject fetchJson(String url) {
		try {

			JSONObject versionJson = Api.fetchJson(url);
			return versionJson;
		} catch (Exception e) {
			throw new ApiException(e);
		}
	}
}
