/*
 * Returns NoticeApi.getNoticeCount for notices of type 601, passing is_read=1 and type=601 as the
 * request parameters.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class GetReadNoticesTask implements Creator {

	@Override
	public Object create(User user) {
		return NoticeApi.getNoticeCount(user, 
    			CommonUtils.asArray(
    					"is_read", String.valueOf(1), // 已读
    					"type", String.valueOf(601)));
	}
}
