package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class RemoveNewFriendAction implements Creator {
	private String friendId;

	public RemoveNewFriendAction(String friendId) {
		this.friendId = friendId;
	}

	/**
	 * Fire-and-forget; always returns null.
	 */
	@Override
	public Object create(User user) {
		PhotoApiBase.callPhotoApi(user, "User.removeNewFriend",CommonUtils.asArray( "fqid",friendId), null);

		return null;
	}
}
