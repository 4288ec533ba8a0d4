/*
 * Posts the given types, joined by NoticeApi.joinWithBar, as the "type" field of
 * Notice.setReadByType; create ignores the reply and returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class SetNoticesReadByTypeTask implements Creator {
	private Integer[] types;

	public SetNoticesReadByTypeTask(Integer[] types) {
		this.types = types;
	}

	@Override
	public Object create(User user) {
		NoticeApi.callPhotoApiPlain(user, "Notice.setReadByType", null, CommonUtils.asArray("type", NoticeApi.joinWithBar(types)));
		return null;
	}
}
