/*
 * Posts a new comment on a topic through the photo API's Comment.addMessage call. mqid goes in the
 * query part; type, topic, content and reply go in the post body. create discards the response and
 * returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class AddCommentTask implements Creator {
	public AddCommentTask(String type, String topic, String mqid,
			String content, String reply) {
		this.type = type;
		this.topic = topic;
		this.mqid = mqid;
		this.content = content;
		this.reply = reply;

		// A null reply becomes an empty string, so the reply field is always sent with a non-null
		// value.
		if (null == this.reply)
			this.reply = "";
	}

	private String type;
	private String topic;
	private String mqid;
	private String content;
	private String reply;

	@Override
	public Object create(User user) {
		PhotoApiBase.callPhotoApiPost(user, "Comment.addMessage",
				CommonUtils.asArray("mqid", this.mqid),
				CommonUtils.asArray("type", this.type, "topic", this.topic,
						"content", this.content, "reply", this.reply));
		return null;
	}

}
