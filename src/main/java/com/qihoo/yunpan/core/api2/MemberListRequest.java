/*
 * Loads an album's member list, sending the caller's update key so unchanged lists can be skipped,
 * and parses the list entries into members.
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

public class MemberListRequest implements JsonRequest {

	private AlbumInfo xiangce;

	public MemberListRequest(AlbumInfo xiangce) {
		this.xiangce = xiangce;
	}

	@Override
	public String getUrl() {
		return "xiangce_member_list_" + xiangce.albumId;
	}

	@Override
	public JSONObject buildParams(User user, String updateKey) {
		JSONObject root = PhotoApiBase.callPhotoApi(user, "Member.getList",CommonUtils.asArray( "xid",xiangce.albumId,"check_update_key", updateKey), null);
		String newKey = root.optString("update_key");
		// With updateKey "k1", a server key "k1" returns null, while "k2" or an empty key returns
		// the response for parsing.
		if (TextUtils.isEmpty(newKey) || !newKey.equals(updateKey)) {
			return root;
		}
		return null;
	}

	@Override
	public Object parseResponse(JSONObject root) throws JSONException {
		JSONArray list = PhotoApiBase.getJsonArray(root, "list");
		return GroupParser.parseMembers(list);
	}
}
