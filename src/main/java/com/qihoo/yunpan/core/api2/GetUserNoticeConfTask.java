/*
 * Reads the type-100 notice setting for the current user's qid from Notice.getConf and returns it
 * as a Boolean; SetUserNoticeConfTask writes it and stores 0 for true.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserNoticeConfTask implements Creator  {

	@Override
	public Object create(User user) {
		// The same qid is sent inside extra and used to pick the matching entry from the returned
		// list.
		String qid = user.userCenterUser.qid;
		JSONObject extra = new JSONObject();
		try {
			extra.put("qid", qid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject json = NoticeApi.callPhotoApiPlain(user, "Notice.getConf", null,
				CommonUtils.asArray(
				"type", String.valueOf(100),
				"extra", extra.toString()));

		JSONArray confs = json.optJSONArray("list");
		if (confs != null) {
			String result = "";
			for (int i = 0, l = confs.length(); i < l; i++) {
				JSONObject conf = confs.optJSONObject(i);
				if (conf != null && qid.equals(conf.optString("qid"))) {
					result = conf.optString("value");
					break;
				}

			}
			// Unlike GetNoticeConfTask, a missing list, no matching qid or an empty value give
			// false; only the value "0" gives true.
			if (TextUtils.isEmpty(result)) {
				return false;
			} else {
				return "0".equals(result);
			}
		}

		return false;
	}

}
