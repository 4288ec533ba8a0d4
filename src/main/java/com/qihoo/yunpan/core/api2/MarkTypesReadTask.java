/*
 * Sends notice types 601 and 701, joined by NoticeApi.joinWithBar, as the "type" post field of
 * Notice.setReadByType; create returns null whatever the reply.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class MarkTypesReadTask implements Creator {
	
	public MarkTypesReadTask() {
	}

	@Override
	public Object create(User user) {
		Integer[] types = new Integer[]{Integer.valueOf(601), Integer.valueOf(701)};
		NoticeApi.callPhotoApiPlain(user, "Notice.setReadByType", null, 
				CommonUtils.asArray("type", NoticeApi.joinWithBar(types)));
		return null;
	}

}
