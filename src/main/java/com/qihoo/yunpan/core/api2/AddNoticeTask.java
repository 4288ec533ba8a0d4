/*
 * Posts a notice of type 500 for the given mqid. create wraps the text under "content" in a JSON
 * object, sends it as the "extra" post field to Notice.add through NoticeApi.callPhotoApiPlain and
 * returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNoticeTask implements Creator {
	private String mqId;
	private String content;

	public AddNoticeTask(String mqId, String content) {
		this.mqId = mqId;
		this.content = content;
	}

	@Override
	public Object create(User user) {
		JSONObject extra = new JSONObject();
		try {
			extra.put("content", content);
		}
		catch (JSONException e) {
			// A failed put is only printed, and the call still goes out with whatever the extra
			// object holds.
			e.printStackTrace();
		}
		NoticeApi.callPhotoApiPlain(user, "Notice.add", null,
				CommonUtils.asArray("internal_prefer_https", "1", "mqid", mqId, "type", String.valueOf(500), "extra", extra.toString()));
		return null;
	}

}
