/*
 * Posts one Share.createSendFiles request that shares the given files with the receivers and
 * returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class ShareSendTask implements Creator {
	private String receiverQids;
	private String fileNids;
	private String src;
	private String postscript;
	
    public ShareSendTask(String receiverQids, String fileNids, String src, String postscript) {
    	this.receiverQids = receiverQids;
    	this.fileNids = fileNids;
    	this.src = src;
    	this.postscript = postscript;
    }

    @Override
    public Object create(User user) {
        // src goes in the first parameter array, while receiver qids, postscript and file nids go
        // in the second. All are sent as the caller gave them, with no splitting or checks.
        PhotoApiBase.callPhotoApiPost(user, "Share.createSendFiles", CommonUtils.asArray("src", src), CommonUtils.asArray("receive_qids", receiverQids, "postscript", postscript, "file_nids", fileNids));

        return null;
    }
}
