/*
 * Writes the type-100 notice setting keyed by the current user's qid through Notice.setConf;
 * create ignores the response and returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserNoticeConfTask  implements Creator {
	private int value;

	public SetUserNoticeConfTask(boolean state) {
		// true is stored as 0 and false as 1, the encoding GetUserNoticeConfTask decodes.
		this.value = state ? 0 : 1;
	}

	@Override
	public Object create(User user) {
		JSONObject extra = new JSONObject();
		try {
			extra.put("qid", user.userCenterUser.qid);
			extra.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NoticeApi.callPhotoApiPlain(user, "Notice.setConf", null, CommonUtils.asArray(
				"type", String.valueOf(100),
				"extra", extra.toString()));
		return null;
	}

}
