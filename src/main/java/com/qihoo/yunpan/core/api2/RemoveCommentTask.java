/*
 * Removes comment messages from a topic via Comment.removeMessage, sending mqid as a query
 * parameter and type, topic and the msg_ids string in the post body; create discards the response
 * and returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class RemoveCommentTask implements Creator {
	public RemoveCommentTask(String type, String topic, String mqid,
			String msgIds) {
		this.type = type;
		this.topic = topic;
		this.mqid = mqid;
		this.msgIds = msgIds;
	}

	private String type;
	private String topic;
	private String mqid;
	private String msgIds;

	@Override
	public Object create(User user) {
		PhotoApiBase.callPhotoApiPost(user, "Comment.removeMessage",
				CommonUtils.asArray("mqid", this.mqid),
				CommonUtils.asArray("type", this.type, "topic", this.topic,
						"msg_ids", this.msgIds));
		return null;
	}

}
