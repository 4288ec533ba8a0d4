/*
 * Fetches one user's detail through User.getDetail and returns it as a CloudItem whose fileId is
 * the requested fqid.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFriendDetailAction implements Creator {

	private String friendId;

	public GetFriendDetailAction(String friendId) {
		this.friendId = friendId;
	}

	@Override
	public Object create(User user) throws JSONException {
		JSONObject resp = PhotoApiBase.callPhotoApi(user, "User.getDetail", CommonUtils.asArray( "fqid",friendId), null);
		// The response must carry qid, or parseUser throws a JSONException that create passes on.
		CloudItem item = UserParser.parseUser(resp);
		// Overwrites the qid that parseUser put into fileId with the id that was asked for.
		item.fileId = friendId;
		return item;
	}
}
