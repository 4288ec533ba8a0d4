/*
 * Sends a like on a topic through the photo API's Comment.addLike call, with mqid in the query
 * part and type and topic in the post body; create returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class AddLikeTask implements Creator {
	public AddLikeTask(String type, String topic, String mqid) {
		this.type = type;
		this.topic = topic;
		this.mqid = mqid;
	}

	private String type;
	private String topic;
	private String mqid;

	@Override
	public Object create(User user) {
		PhotoApiBase.callPhotoApiPost(user, "Comment.addLike",
				CommonUtils.asArray("mqid", this.mqid),
				CommonUtils.asArray("type", this.type, "topic", this.topic));
		return null;
	}

}
