/*
 * Adds each given member id to one album through a separate Member.addMember call and returns
 * null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.Collection;

public class AddMembersAction implements Creator {
	private AlbumInfo xiangce;
	private Collection<String> memberIds;

	public AddMembersAction(AlbumInfo xiangce, Collection<String> memberIds) {
		this.xiangce = xiangce;
		this.memberIds = memberIds;
	}

	@Override
	public Object create(User user) {
		// Calls run one after another; an empty collection sends nothing, and if a call throws,
		// the later ids are not sent.
		for (String memberId : memberIds) {
			PhotoApiBase.callPhotoApiPost(user, "Member.addMember", CommonUtils.asArray( "xid",xiangce.albumId),CommonUtils.asArray( "mqid",memberId));
		}
		return null;
	}
}
