/*
 * Accepts or rejects a pending friend request for one fqid and returns that fqid.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class ConfirmFriendAction implements Creator {
	private String friendId;
	private int pass;
	private String reason;

	public ConfirmFriendAction(String friendId, boolean pass,String reason) {
		this.friendId = friendId;
		// The flag goes to the server as "1" for accept and "0" for reject, and a null reason is
		// sent as an empty string.
		this.pass = pass ? 1:0;
		this.reason = reason;
		if(this.reason ==null){
			this.reason="";
		}
	}

	@Override
	public Object create(User user) {
		PhotoApiBase.callPhotoApiPost(user, "User.confirmFriend", CommonUtils.asArray( "fqid",friendId),CommonUtils.asArray( "pass",String.valueOf(pass),"reason",reason));
		return friendId;
	}
}
