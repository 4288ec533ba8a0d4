/*
 * Requests albums near a location via Lbs.getList, sending the stored latitude and longitude with
 * the caller's update key. buildParams returns null when the server echoes that key back,
 * otherwise the raw result. parseResponse parses the list into albums and sorts them with a
 * NearAlbumComparator built from this task.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.JsonRequest;
import com.qihoo.yunpan.core.beans.User;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class NearAlbumTask implements JsonRequest {
	/**
	 * Longitude and latitude are package-visible, unlike timestamp, so other classes in this
	 * package can read them.
	 */
	double longitude;
	double latitude;
	private long timestamp;

	public NearAlbumTask(double longitude, double latitude, long timestamp) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.timestamp = timestamp;
	}

	@Override
	public String getUrl() {
		return "xiangce_album_near_list";
	}

	@Override
	public JSONObject buildParams(User user, String updateKey) {
		// Coordinates are sent as decimal strings from Double.toString, e.g. 39.9 becomes "39.9".
		JSONObject result = PhotoApiBase.callPhotoApi(user, "Lbs.getList",
				new String[] { "appname", "xiangce", "latitude",
						Double.toString(this.latitude), "longitude",
						Double.toString(this.longitude), "check_update_key",
						updateKey }, null);
		String key = result.optString("update_key");
		if (!TextUtils.isEmpty(key) && key.equals(updateKey)) {
			return null;
		}
		return result;
	}

	@Override
	public Object parseResponse(JSONObject result) throws JSONException {
		ArrayList<AlbumInfo> albums = GroupParser.parseAlbums(result
				.getJSONArray("list"));
		// Sorting a copied list leaves the list returned by parseAlbums in its original order.
		ArrayList<AlbumInfo> list = new ArrayList<AlbumInfo>();

		for (AlbumInfo info : albums) {
			list.add(info);
		}
		Collections.sort(list, new NearAlbumComparator(this));
		return list;
	}
}
