/*
 * Removes each recipient from one album through a separate Member.kickMember call, using the
 * recipient's recipientId as mqid, and returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.album.model.Recipient;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;

public class KickMembersAction implements Creator {
	private AlbumInfo xiangce;
	private ArrayList<Recipient> members;

	public KickMembersAction(AlbumInfo xiangce, ArrayList<Recipient> members) {
		this.xiangce = xiangce;
		this.members = members;
	}

	@Override
	public Object create(User user) {
		// An empty list sends nothing; if a call throws, later recipients stay in the album.
		for (Recipient member : members) {
			PhotoApiBase.callPhotoApiPost(user, "Member.kickMember", CommonUtils.asArray( "xid",xiangce.albumId),CommonUtils.asArray( "mqid",member.recipientId));
		}
		return null;
	}
}
