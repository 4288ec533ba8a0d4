/*
 * Posts one Share.forward request that forwards a shared feed to the given receiver qids, and
 * returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class ForwardShareTask implements Creator {
	private ShareTarget feed;
	private String receiverQids;
	
    public ForwardShareTask(ShareTarget feed, String receiverQids) {
    	this.feed = feed;
    	this.receiverQids = receiverQids;
    }

    @Override
    public Object create(User user) {
        // The feed's shareKey field is sent as the postscript, and its other fields use the same
        // mapping as the dump tasks.
        PhotoApiBase.callPhotoApiPost(user, "Share.forward", null, CommonUtils.asArray("share_qid", feed.coverUrl, "feed_qid", feed.ownerId,"feed_id", feed.title,"sid", feed.id,"receive_qids",receiverQids,"postscript",feed.shareKey));
        return null;
    }
}
