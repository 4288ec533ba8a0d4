/*
 * Asks to join the album with the given xid by sending Member.applyJoin with a code; the response
 * is discarded and null returned.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class ApplyJoinAction implements Creator {
	private String xid;
	private String code;

	public ApplyJoinAction(String xid, String code) {
		this.xid = xid;
		this.code = code;
	}

	@Override
	public Object create(User user) {
		PhotoApiBase.callPhotoApiPost(user, "Member.applyJoin", CommonUtils.asArray( "xid",xid),CommonUtils.asArray( "code",code));
		
		return null;
	}
}
