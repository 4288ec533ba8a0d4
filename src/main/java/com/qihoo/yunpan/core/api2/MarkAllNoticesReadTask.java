/*
 * create passes the filter is_read=1 to NoticeApi.getNoticeCountByGroup and returns that call's
 * result unchanged.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class MarkAllNoticesReadTask implements Creator {
	
	public MarkAllNoticesReadTask() {
	}

	@Override
	public Object create(User user) {
		return NoticeApi.getNoticeCountByGroup(user, CommonUtils.asArray("is_read", String.valueOf(1)));
	}

}
