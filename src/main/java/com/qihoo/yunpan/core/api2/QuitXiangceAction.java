/*
 * Leaves an album, or disbands it instead, depending on whether the album's coverUrl matches the
 * current user's qid.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class QuitXiangceAction implements Creator {
	private AlbumInfo xiangce;

	public QuitXiangceAction(AlbumInfo xiangce) {
		this.xiangce = xiangce;
	}

	@Override
	public Object create(User user) {
		// Equal values call Xiangce.disbanded; any other value calls Member.quit, both with the
		// album's xid.
		if (xiangce.coverUrl.equals(user.userCenterUser.qid)) {
			PhotoApiBase.callPhotoApi(user, "Xiangce.disbanded", CommonUtils.asArray( "xid",xiangce.albumId), null);
		} else {
			PhotoApiBase.callPhotoApi(user, "Member.quit", CommonUtils.asArray( "xid",xiangce.albumId), null);
		}

		return null;
	}

}
