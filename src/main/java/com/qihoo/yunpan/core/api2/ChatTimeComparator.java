/*
 * Orders chats by createTime in descending order, so the newest comes first.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.ChatInfo;

import java.util.Comparator;

/**
 * 按时间排序
 */
class ChatTimeComparator implements Comparator<ChatInfo> {
	@Override
	public int compare(ChatInfo left, ChatInfo right) {
		return compareByTime(left, right);
	}

	public int compareByTime(ChatInfo left, ChatInfo right) {
		int result = 0;
		final long leftTime = left.createTime, rightTime = right.createTime;
		// Comparing with > and == rather than subtracting avoids long overflow; for example, left
		// time 5 and right time 9 give 1, so the chat with time 9 sorts first.
		result = rightTime > leftTime ? 1 : (rightTime == leftTime ? 0 : -1);
		return result;
	}
}
