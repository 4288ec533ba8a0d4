/*
 * Fetches the hot-album list through Xiangce.getHots and sends the caller's update key along with
 * the request. buildParams returns the raw result or null, and parseResponse turns its list array
 * into albums.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

import com.qihoo.yunpan.album.model.JsonRequest;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumHotsTask implements JsonRequest {
	@Override
	public String getUrl() {
		return "xiangce_album_hots_list";
	}

	@Override
	public JSONObject buildParams(User user, String updateKey) {
		JSONObject result = PhotoApiBase.callPhotoApi(user, "Xiangce.getHots",
				CommonUtils.asArray("check_update_key", updateKey), null);
		String key = result.optString("update_key");
		// A non-empty key equal to the one sent means the data has not changed, and null tells the
		// caller to skip parsing.
		if (!TextUtils.isEmpty(key) && key.equals(updateKey)) {
			return null;
		}
		return result;
	}

	@Override
	public Object parseResponse(JSONObject result) throws JSONException {
		return GroupParser.parseAlbums(result.getJSONArray("list"));
	}
}
