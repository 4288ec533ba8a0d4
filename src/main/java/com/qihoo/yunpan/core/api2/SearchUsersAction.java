package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchUsersAction implements Creator {
	private String userName;


	public SearchUsersAction(String userName) {
		this.userName = userName;
	}

	@Override
	public Object create(User user) throws JSONException {
		ArrayList<CloudItem> items = new ArrayList<CloudItem>();

		// The name goes in the post body.
		JSONObject ret = PhotoApiBase.callPhotoApiPost(user, "User.searchUserByName", null, CommonUtils.asArray("username",userName));
		JSONArray userList = PhotoApiBase.getJsonArray(ret, "list");
		// A single entry without "qid" throws and discards the whole result.
		for (int i = 0, count = userList.length(); i < count; i++) {
			items.add(UserParser.parseUser(userList.getJSONObject(i)));
		}

		return items;
	}
}
