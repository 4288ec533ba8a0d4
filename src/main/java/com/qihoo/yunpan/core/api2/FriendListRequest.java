/*
 * Fetches the friend list filtered by a status code and parses its list entries, passing the same
 * status to the parser.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.JsonRequest;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListRequest implements JsonRequest {

	private int status;

	public FriendListRequest(int status) {
		this.status = status;
	}

	@Override
	public String getUrl() {
		// The status is appended directly, so status 2 gives "friend_list2" and -1 gives
		// "friend_list-1".
		return "friend_list" + String.valueOf(status);
	}

	@Override
	public JSONObject buildParams(User user, String updateKey) {
		String currentStatus = String.valueOf(status);
		// Status -1 asks for 0|2|3 and 5 for 0|2; any other value, e.g. 3, is sent as "3".
		if(status == -1){//全部
			currentStatus = "0|2|3";
		}
		if(status==5){//通过+待通过
			currentStatus = "0|2";
		}
		// updateKey is not sent, and the response is always returned, even when nothing changed.
		JSONObject root = PhotoApiBase.callPhotoApi(user, "User.getFriends",CommonUtils.asArray( "status",currentStatus), null);
		return root;
	}

	@Override
	public Object parseResponse(JSONObject root) throws JSONException {
		JSONArray list = PhotoApiBase.getJsonArray(root, "list");
		return GroupParser.parseFriendRequests(list,status);
	}

}
