package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.ChatInfo;

/**
 * 群聊消息监听者
 */
public interface ChatMessageListener {

	/**
	 * 新增群聊消息
	 * 
	 * @param notice
	 */
	void onNewNotice(ChatInfo notice);

	/**
	 * 为 true 时仍在通知栏显示新消息
	 * 
	 * @return
	 */
	boolean isActive();
}
