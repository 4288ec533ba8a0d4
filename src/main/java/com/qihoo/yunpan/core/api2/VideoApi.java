/*
 * Gets a video play URL for a node id. It passes a null host, sends proxy=1 and the nid, and
 * parses the response into an AccountInfo through GroupParser.parseDownloadUrl. JSON errors become
 * ApiException.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.core.beans.AccountInfo;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONException;

public final class VideoApi {
	
	/**
	 * @param nid
	 * @param user
	 * @return
	 */
	public static AccountInfo getVideoPlayUrl(String nid,User user) {
		ApiResponse result = Api.callApi(null, "Video.getPlayUrlByNid",
				CommonUtils.asArray("proxy", "1"), CommonUtils.asArray("nid", nid), null, null, false,
				true, user);
		try {
			return GroupParser.parseDownloadUrl(Api.parseResponse(result, true));
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}
	
}
