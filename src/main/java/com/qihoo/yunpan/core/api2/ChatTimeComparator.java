package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.ChatInfo;

import java.util.Comparator;

/**
 * 按时间排序
 */
class ChatTimeComparator implements Comparator<ChatInfo> {
	@Override
	public int compare(ChatInfo arg0, ChatInfo arg1) {
		return compareByTime(arg0, arg1);
	}

	public int compareByTime(ChatInfo arg0, ChatInfo arg1) {
		int result = 0;
		final long l0 = arg0.createTime, l1 = arg1.createTime;
		// The comparison is reversed, so a later time sorts first; equal times compare as 0.
		result = l1 > l0 ? 1 : (l1 == l0 ? 0 : -1);
		return result;
	}
}
