/*
 * Sends a Notice.delete request with the given notice ids joined by bars as notice_ids; create
 * ignores the response and returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.List;

public class DeleteNoticesTask implements Creator {
	private List<String> noticeIds;
	public DeleteNoticesTask(List<String> noticeIds) {
		this.noticeIds = noticeIds;
	}
	
	@Override
	public Object create(User user) {
		NoticeApi.callPhotoApiPlain(user, "Notice.delete", null, 
				CommonUtils.asArray("notice_ids", NoticeApi.joinWithBar(noticeIds.toArray())));
		return null;
	}

}
