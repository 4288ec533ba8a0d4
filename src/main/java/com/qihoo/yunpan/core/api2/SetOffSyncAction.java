package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class SetOffSyncAction implements Creator {
	private boolean offSync;

	public SetOffSyncAction(boolean offSync) {
		this.offSync = offSync;
	}

	@Override
	public Object create(User user) {
		// The flag is sent as "1" or "0".
		PhotoApiBase.callPhotoApi(user,"User.setOffSync",CommonUtils.asArray("is_off_sync",offSync?"1":"0"),null);
		return null;
	}
}
