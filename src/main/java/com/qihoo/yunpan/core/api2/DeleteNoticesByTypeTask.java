/*
 * Sends a Notice.deleteByType request with the given notice types joined by bars into one type
 * parameter; create ignores the response and returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class DeleteNoticesByTypeTask implements Creator {
	private Integer[] types;
	
	public DeleteNoticesByTypeTask(Integer[] types) {
		this.types = types;
	}
	
	@Override
	public Object create(User user) {
		NoticeApi.callPhotoApiPlain(user, "Notice.deleteByType", null, 
				CommonUtils.asArray("type", NoticeApi.joinWithBar(types)));
		return null;
	}
}
