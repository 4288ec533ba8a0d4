/*
 * Creator that asks the safe-box session host whether the safe box is open. It records the answer
 * as 1 or 0 in the global session's task helper and returns it as a Boolean.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeBoxChecker implements Creator {

	/* (non-Javadoc)
	 * @see com.qihoo.yunpan.album.model.Creator#create(com.qihoo.yunpan.core.beans.User)
	 */
	@Override
	public Object create(User user) throws JSONException {
		ApiResponse response = Api.callApi(CloudApi.getSafeBoxSession(user), "Authority.checkSafeBoxOpen", null, null, true, user);
		// A non-200 HTTP status is copied into errorCode, so the thrown ApiException carries it.
		if(response.statusCode != 200) {
			response.errorCode=response.statusCode;
			throw new ApiException("Http status error: status " + response.statusCode,response);
		}
		String body = response.body;
		JSONObject json = new JSONObject(body);
		// A missing "data" key reads as false.
		boolean result = json.optBoolean("data");
		GlobalManager.getInstance().getSession().taskHelper.setSafeBoxIsOn(result?1:0);
		return result;
	}

}
