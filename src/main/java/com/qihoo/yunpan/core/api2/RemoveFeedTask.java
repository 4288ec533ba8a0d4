/*
 * Posts one Feed.removeFeed request for the given share feed and returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

/**
 * 删除一条分享动态
 */
public class RemoveFeedTask implements Creator {
	private ShareTarget feed;
	
	public RemoveFeedTask(ShareTarget feed) {
		this.feed = feed;
	}

	@Override
	public Object create(User user) {
        // The feed's title field is sent as feed_id, the same mapping the share tasks use.
        PhotoApiBase.callPhotoApiPost(user, "Feed.removeFeed", CommonUtils.asArray("feed_id", feed.title), null);
		return null;
	}
}
