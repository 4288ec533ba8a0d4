/*
 * Requests one page of photos for a given year, month and day, either across all photos or within
 * one album, and parses the returned list into file nodes. getUrl builds a key string from the
 * same parameters. buildParams makes the call and returns null when the response's update key
 * equals the one passed in. parseResponse hands the "list" array to GroupParser.parseFileNodes
 * together with the withDetails flag.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.JsonRequest;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimelineSectionTask implements JsonRequest {
	private AlbumInfo owner;
	private String year;
	private String month;
	private String day;
	private int start;
	private int count;
	private boolean withDetails;

	public TimelineSectionTask(AlbumInfo owner, String year, String month,
			String day, int start, int count, boolean withDetails) {
		this.owner = owner;
		this.year = year;
		this.month = month;
		this.day = day;

		this.start = start;
		this.count = count;

		this.withDetails = withDetails;
	}

	@Override
	public String getUrl() {
		// Year, month and day are concatenated as given, so a null one appears as "null". For
		// example, owner abc, year y, month m, day d, start 0 and count 20 give
		// xiangce_timeline_section_v2_xidabc_y_m_d_0_20.
		String id = !AlbumInfo.isEmpty(owner) ? owner.albumId : "0";

		return "xiangce_timeline_section_v2_xid" + id + "_" + year + "_"
				+ month + "_" + day + "_" + String.valueOf(start) + "_"
				+ String.valueOf(count);
	}

	@Override
	public JSONObject buildParams(User u, String updateKey) {
		JSONObject rsp;
		// With no album AllPhoto.getList is used; otherwise Photo.getList is called with xid as
		// its first parameter.
		if (AlbumInfo.isEmpty(owner)) {
			rsp = PhotoApiBase.callPhotoApi(u, "AllPhoto.getList", CommonUtils.asArray(new String[] {
					"year", this.year, "month", this.month, "day", this.day,
					"start", String.valueOf(this.start), "count",
					String.valueOf(this.count), "check_update_key", updateKey }),
					null);
		} else {
			rsp = PhotoApiBase.callPhotoApi(u, "Photo.getList", CommonUtils.asArray(new String[] {
					"xid", this.owner.albumId, "year", this.year, "month",
					this.month, "day", this.day, "start",
					String.valueOf(this.start), "count",
					String.valueOf(this.count), "check_update_key", updateKey }),
					null);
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
		return GroupParser.parseFileNodes(list, this.withDetails);
	}
}
