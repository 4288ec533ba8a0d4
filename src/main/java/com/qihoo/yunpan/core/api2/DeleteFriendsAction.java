/*
 * Deletes each listed friend with one User.deleteFriend call per fqid, sent without post data, and
 * returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;

public class DeleteFriendsAction implements Creator {
	private ArrayList<String> friendIds;

	public DeleteFriendsAction(ArrayList<String> friendIds) {
		this.friendIds = friendIds;
	}

	@Override
	public Object create(User user) {
		// An empty list sends nothing; if one call throws, the remaining ids are skipped.
		for (String friendId : friendIds) {
			PhotoApiBase.callPhotoApi(user, "User.deleteFriend",CommonUtils.asArray( "fqid",friendId), null);
		}

		return null;
	}
}
