/*
 * create asks NoticeApi.getNoticeCount with is_read=1 and the given types joined by
 * NoticeApi.joinWithBar, and returns that result unchanged.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class ReadNoticesByTypeTask implements Creator {
	private Integer[] types;
	
	public ReadNoticesByTypeTask(Integer[] types) {
		this.types = types;
	}

	@Override
	public Object create(User user) {
		return NoticeApi.getNoticeCount(user,
				CommonUtils.asArray("is_read", String.valueOf(1), // 1：已读
						"type", NoticeApi.joinWithBar(types)));
	}

}
