/*
 * Calls two reward endpoints through Api.callApi using the user's wapi URL. signIn returns the
 * award size from the parsed response. claimTaskReward returns the raw errno and reward_size for
 * task 119 as a pair.
 */
package com.qihoo.yunpan.core.api2;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class RewardApi {
	
	/**
	 * 签到
	 * @param user
	 * @return long
	 */
	public static long signIn(User user) {
		ApiResponse response = Api.callApi(user.userConfig.wapiUrl, "Webapi.signin", null,null, null, null, false, true, user);
		
		try {
			JSONObject jsonObject = Api.parseResponse(response, true,true);
			long awardSize = 0;
			// A missing or unreadable award_size gives 0 rather than an error.
			try {
				if (jsonObject.has("award_size")) {
					awardSize = jsonObject.getLong("award_size");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return awardSize;
		} catch (ApiException e) {
			// keep the response's code and message on the exception
			e.statusCode = response.errorCode;
			e.errorMsg = response.errorMessage;
			throw e;
		}
	}

	public static Pair<Long,Long> claimTaskReward(User user) {

		ApiResponse task_id = Api.callApi(user.userConfig.wapiUrl, "Task.reward", CommonUtils.asArray("task_id", "119"), null, null, null, false,
				true, user);
		Pair<Long, Long> pair;
		try {

			// optLong yields 0 for an absent key, so an empty object gives the pair (0, 0). Null
			// is returned only when the body cannot be parsed into a JSON object.
			JSONObject o = new JSONObject(task_id.body);
			long errno = o.optLong("errno");
			long reward_size = o.optLong("reward_size");
			pair = new Pair<Long, Long>(errno, reward_size);
		} catch (Exception e) {
			pair=null;
		}

		return pair;
	}
}
