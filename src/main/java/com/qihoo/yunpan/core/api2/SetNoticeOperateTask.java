/*
 * Sets the operate state of notices through Notice.setOperate, with no extra field. The ids are
 * copied into a new list and joined by NoticeApi.joinWithBar. operateStat true is sent as 2 and
 * false as 3, and create returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetNoticeOperateTask implements Creator {
	private List<String> noticeIds;
	private String operateStat;
	
	public SetNoticeOperateTask(String noticeId, boolean operateStat) {
		this(Arrays.asList(noticeId), operateStat);
	}
	
	public SetNoticeOperateTask(List<String> noticeIds, boolean operateStat) {
		if (null == this.noticeIds) {
			this.noticeIds = new ArrayList<String>();
		}
		
		this.noticeIds.addAll(noticeIds);
		this.operateStat = String.valueOf(operateStat ? 2 : 3);
	}

	@Override
	public Object create(User user) {
		NoticeApi.callPhotoApiPlain(user, "Notice.setOperate", null, CommonUtils.asArray("notice_ids", NoticeApi.joinWithBar(noticeIds.toArray()),
				"operate_stat", operateStat));
		return null;
	}
	

}
