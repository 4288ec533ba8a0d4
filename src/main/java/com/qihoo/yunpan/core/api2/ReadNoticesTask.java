/*
 * create calls NoticeApi.getNoticeCount with is_read=1 and type=100 and returns its result
 * unchanged.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class ReadNoticesTask implements Creator {

	@Override
	public Object create(User user) {
		return NoticeApi.getNoticeCount(user, CommonUtils.asArray("is_read", String.valueOf(1),
				"type", String.valueOf(100)));
	}

}
