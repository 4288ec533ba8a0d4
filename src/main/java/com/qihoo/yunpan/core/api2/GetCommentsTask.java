/*
 * Fetches one page of comment messages for a topic via Comment.getMessages, with mqid, start and
 * count in the query and type and topic in the body. Each list element becomes a UserInfo through
 * GroupParser.parseComment, in server order.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.album.model.UserInfo;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCommentsTask implements Creator {
	public GetCommentsTask(String type, String topic, String mqid, int start,
			int count) {
		this.type = type;
		this.topic = topic;
		this.mqid = mqid;
		this.start = start;
		this.count = count;
	}

	private String type;
	private String topic;
	private String mqid;
	private int start;
	private int count;

	@SuppressWarnings("unchecked")
	@Override
	public Object create(User user) throws JSONException {
		JSONObject result = PhotoApiBase.callPhotoApiPost(user,
				"Comment.getMessages",
				CommonUtils.asArray("mqid", this.mqid, "start",
						String.valueOf(this.start), "count",
						String.valueOf(this.count)),
				CommonUtils.asArray("type", this.type, "topic", this.topic));

		JSONArray list = PhotoApiBase.getJsonArray(result, "list");
		ArrayList<UserInfo> comments = new ArrayList<UserInfo>();
		int len = list.length();
		// An empty list array yields an empty ArrayList, and a non-object element makes
		// getJSONObject throw JSONException to the caller.
		for (int i = 0; i < len; ++i) {
			comments.add(GroupParser.parseComment(list.getJSONObject(i)));
		}

		return comments;
	}

}
