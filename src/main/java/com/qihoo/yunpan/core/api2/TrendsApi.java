/*
 * Fetches the user's activity feed. getTrendsList sends the count, a filter of event types joined
 * by "|" and a fixed size, then returns the "trends_list" array from the parsed response.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 动态
 */
public class TrendsApi {

	/**
	 * 方法说明<BR>
	 * 获取动态列表
	 * 
	 * @param user
	 * @param num
	 * @return JSONArray
	 * 
	 */
	public static JSONArray getTrendsList(User user, int num) {
		String apiName="Trends.getTrendsList";
		String[] params = {
			"count",String.valueOf(num),
			"filter",buildTrendFilter(null),
			"size","205_205",
		};
		params = CommonUtils.asArray(params);
		ApiResponse response = Api.callApi(user.userConfig.apiUrl, apiName, params, null, true, user);
		
		// A missing trends_list key throws JSONException, which is rethrown as ApiException.
		try {
			JSONObject root = Api.parseResponse(response, true,true);
			return root.getJSONArray("trends_list");
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	
	private static String buildTrendFilter(String separator) {
		StringBuffer trendsFilter=new StringBuffer("");
		try {
			// A null or empty separator falls back to "|", so the default filter is
			// "file_add|file_update|share_add".
			if (separator==null||separator.equals("")) {
				// default separator
				separator ="|";
			}
			trendsFilter.append("file_add");
			trendsFilter.append(separator);
			trendsFilter.append("file_update");
			trendsFilter.append(separator);
			trendsFilter.append("share_add");
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return trendsFilter.toString();
	}

}
