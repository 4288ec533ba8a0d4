/*
 * Builds a CloudItem from a user JSON object, storing user fields in CloudItem's existing slots
 * and deciding the friend flag.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.CloudItem;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserParser {
	static CloudItem parseUser(JSONObject root) throws JSONException {
		CloudItem item = new CloudItem();
		// qid is required; its absence throws a JSONException, while every other field falls back
		// to an empty string or 0.
		item.fileId = root.getString("qid");
		item.fileName = root.optString("showName");
		item.mimeType = root.optString("group");
		item.previewUrl = root.optString("desc");
		item.remark = root.optString("remark");
		// fileSize holds addtime.
		item.fileSize = root.optLong("addtime");
		item.sharedTitle = root.optString("userName");
		item.sharedRemark = root.optString("loginEmail");
		item.rawName = root.optString("telephone");
		item.displayTitle = root.optString("origin_name");

		// When is_friend is absent, an addtime of 0 gives isShared false and any other value gives
		// true.
		if(root.has("is_friend")){
			item.isShared = root.optInt("is_friend") != 0;
		}else{
			// 判断是否加过好友
			item.isShared = item.fileSize != 0;
		}
		return item;
	}
}
