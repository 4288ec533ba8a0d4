/*
 * Loads nearby users for a longitude and latitude through Lbs.getList and parses the returned list
 * into friends.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

import com.qihoo.yunpan.album.model.JsonRequest;
import com.qihoo.yunpan.core.beans.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearListRequest implements JsonRequest {

	private double longitude;
	private double latitude;
	private long lastUpdate;

	public NearListRequest(double longitude, double latitude, long lastUpdate) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.lastUpdate = lastUpdate;
	}

	@Override
	public String getUrl() {
		// The key is the same for every location.
		return "xiangce_friend_near_list";
	}

	@Override
	public JSONObject buildParams(User user, String updateKey) {
		// Coordinates are sent as Double.toString text, e.g. 116.4 becomes "116.4", together with
		// the caller's update key.
		JSONObject resp = PhotoApiBase.callPhotoApi(user, "Lbs.getList",
				new String[] { "appname", "xiangce_user", "latitude", Double.toString(latitude), "longitude", Double.toString(longitude), "check_update_key", updateKey },
		null);

		String newKey = resp.optString("update_key");
		// Returns the response when the server's update_key is empty or differs from the one sent,
		// and null when they match.
		if (TextUtils.isEmpty(newKey) || !newKey.equals(updateKey)) {
			return resp;
		}
		return null;
	}

	@Override
	public Object parseResponse(JSONObject root) throws JSONException {
		// getJSONArray throws a JSONException when the response has no list.
		JSONArray groupList = root.getJSONArray("list");
		return GroupParser.parseFriends(groupList);
	}

}
