/*
 * Posts one Share.dumpFilesToXc request that saves a shared feed's files into the album with the
 * given xid, and returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class DumpSharedFilesToXcTask implements Creator {
	private ShareTarget feed;
	private String xid;
	
	public DumpSharedFilesToXcTask(ShareTarget feed, String xid) {
    	this.feed = feed;
    	this.xid = xid;
    }

    @Override
    public Object create(User user) {
        // Uses the same field mapping as the pan variant, adds xid, and passes null for the second
        // parameter array.
        PhotoApiBase.callPhotoApiPost(user, "Share.dumpFilesToXc", CommonUtils.asArray("share_qid", feed.coverUrl, "feed_qid", feed.ownerId,"feed_id", feed.title,"sid", feed.id,"xid",xid), null);
        return null;
    }
}
