/*
 * Posts one Share.dumpFilesToPan request that saves a shared feed's files under the given root
 * path with is_create_dir set to 1, and returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class DumpSharedFilesToPanTask implements Creator {
	private ShareTarget feed;
	private String rootPath;
	
    public DumpSharedFilesToPanTask(ShareTarget feed, String rootPath) {
    	this.feed = feed;
    	this.rootPath = rootPath;
    }

    @Override
    public Object create(User user) {
        // ShareTarget fields are mapped as they stand: coverUrl to share_qid, ownerId to feed_qid,
        // title to feed_id and id to sid.
        PhotoApiBase.callPhotoApiPost(user, "Share.dumpFilesToPan", CommonUtils.asArray("share_qid", feed.coverUrl, "feed_qid", feed.ownerId,"feed_id", feed.title,"sid", feed.id,"is_create_dir","1"), CommonUtils.asArray("rootpath", rootPath));
        return null;
    }
}
