/*
 * Looks up the playback URL for one audio file by node id through a single remote call, checks the
 * response with Api.parseResponse, then returns the "data" string from the response body.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioUrlFetcher {
    /**
     * 获取音频媒文件访问地址
     * 
     * @param nid
     * @param user
     * @return
     */
    public static String fetchAudioUrl(String nid, User user) {
        ApiResponse response = Api.callApi(null, "MFile.getAudioOutputUrl", CommonUtils.asArray("nid", nid), null,
                null, null, true, true, user);
        Api.parseResponse(response, true, false);

        String url = "";
        try {
            // A body that is not JSON, or lacks a "data" string, raises JSONException, which is
            // rethrown as ApiException, so the empty default is never returned.
            url = new JSONObject(response.body).getString("data");
        } catch (JSONException e) {
            throw new ApiException(e);
        }
        return url;
    }
}
