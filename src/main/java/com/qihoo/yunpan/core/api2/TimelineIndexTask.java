/*
 * Requests a timeline index of photos, grouped by year, month or day, either across all photos or
 * for one album, and flattens the returned groups into a single list of file nodes. The
 * constructor maps the GroupType to the API's type string. getUrl builds a key string from the
 * same parameters. buildParams makes the API call and returns null when the server's update key
 * matches the one passed in. parseResponse reads the "list" array from a response.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.GroupType;
import com.qihoo.yunpan.album.model.JsonRequest;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimelineIndexTask implements JsonRequest {
	private AlbumInfo owner;
	private String timeType;
	private long startDay;
	private int count;
	private int num;

	/**
	 * Any GroupType other than YEAR or MONTH, including null, becomes "day".
	 */
	public TimelineIndexTask(AlbumInfo owner, GroupType type, long startDay,
			int count, int num) {
		if (type == GroupType.YEAR)
			this.timeType = "year";
		else if (type == GroupType.MONTH) {
			this.timeType = "month";
		} else {
			this.timeType = "day";
		}

		this.owner = owner;
		this.count = count;
		this.num = num;
		this.startDay = startDay;
	}

	@Override
	public String getUrl() {
		// An owner that AlbumInfo.isEmpty reports as empty is keyed as album "0". For example,
		// album abc, month, startDay 5, count 10 and num 3 give
		// xiangce_timeline_index_v2_xidabc_month_5_10_3.
		String id = !AlbumInfo.isEmpty(owner) ? owner.albumId : "0";

		return "xiangce_timeline_index_v2_xid" + id + "_" + timeType + "_"
				+ String.valueOf(startDay) + "_" + String.valueOf(count) + "_"
				+ String.valueOf(num);
	}

	@Override
	public JSONObject buildParams(User u, String updateKey) {
		JSONObject rsp;
		// With no album the AllPhoto method is used; otherwise Photo.getTimelineList is called
		// with the album id as xid.
		if (AlbumInfo.isEmpty(owner)) {
			rsp = PhotoApiBase.callPhotoApi(u, "AllPhoto.getTimelineList",
					CommonUtils.asArray(new String[] { "type", timeType, "start_day",
							String.valueOf(startDay), "count",
							String.valueOf(count), "num", String.valueOf(num),
							"check_update_key", updateKey }), null);
		} else {
			rsp = PhotoApiBase.callPhotoApi(u,
					"Photo.getTimelineList",
					CommonUtils.asArray(new String[] { "type", timeType, "xid",
							owner.albumId, "start_day",
							String.valueOf(startDay), "count",
							String.valueOf(count), "num", String.valueOf(num),
							"check_update_key", updateKey }), null);
		}

		// an unchanged update key means there is nothing new to deliver
		String rspUpdateKey = rsp.optString("update_key");
		// An empty or missing update_key in the response always lets the response through.
		if ((!TextUtils.isEmpty(rspUpdateKey))
				&& (rspUpdateKey.equals(updateKey)))
			return null;
		return rsp;
	}

	@Override
	public Object parseResponse(JSONObject obj) throws JSONException {
		JSONArray list = PhotoApiBase.getJsonArray(obj, "list");
		// Each group's photo_list is parsed and appended in order, so group boundaries are lost;
		// getJSONArray throws JSONException if a group has no photo_list.
		ArrayList groupdList = new ArrayList();
		for (int i = 0; i < list.length(); ++i) {
			JSONObject groupObj = list.getJSONObject(i);
			JSONArray arr = groupObj.getJSONArray("photo_list");
			List fileList = GroupParser.parseDefaultFileNodes(arr);
			groupdList.addAll(fileList);
		}
		return groupdList;
	}
}
