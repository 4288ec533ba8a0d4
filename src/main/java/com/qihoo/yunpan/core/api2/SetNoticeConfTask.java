/*
 * Writes the type-204 notice setting for one xid through Notice.setConf, sending xid and value in
 * a JSON extra; create ignores the response and returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNoticeConfTask implements Creator {
	private String xid;
	private int value;

	public SetNoticeConfTask(String xid, boolean state) {
		this.xid = xid;
		// The flag is inverted: true is stored as 0 and false as 1, which is how GetNoticeConfTask
		// reads it back.
		this.value = state ? 0 : 1;
	}

	@Override
	public Object create(User user) {
		JSONObject extra = new JSONObject();
		try {
			extra.put("xid", xid);
			extra.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NoticeApi.callPhotoApiPlain(user, "Notice.setConf", null, CommonUtils.asArray(
				"type", String.valueOf(204),
				"extra", extra.toString()));
		return null;
	}

}
