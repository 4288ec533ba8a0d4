/*
 * Counts unread, unprocessed notices of type 200 tied to one xid: the filters go as query pairs
 * and the xid as a post field to Notice.getCountByXid. A null reply yields 0, and a reply without
 * "count" also gives 0 through optInt.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONObject;

public class NoticeCountByXidTask implements Creator {
	private String xid;
	
	public NoticeCountByXidTask(String xid) {
		this.xid = xid;
	}

	@Override
	public Object create(User user) {
		String[] paramPairs = CommonUtils.asArray("is_read", String.valueOf(0), // 0：未读
				"operate_stat", String.valueOf(1),
				"type", String.valueOf(200));
		String[] postParams = CommonUtils.asArray("xid", xid);
		
		JSONObject jo = NoticeApi.callPhotoApiPlain(user, "Notice.getCountByXid", paramPairs, postParams);
		return null == jo ? Integer.valueOf(0) : jo.optInt("count");
	}
	
}
