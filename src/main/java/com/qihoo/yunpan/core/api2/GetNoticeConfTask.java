/*
 * Reads the type-204 notice setting for one xid from Notice.getConf and returns it as a Boolean;
 * SetNoticeConfTask writes this setting and stores 0 for true.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNoticeConfTask implements Creator  {
	private String xid;
	public GetNoticeConfTask(String xid) {
		this.xid = xid;
	}

	@Override
	public Object create(User user) {
		JSONObject extra = new JSONObject();
		try {
			extra.put("xid", xid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject json = NoticeApi.callPhotoApiPlain(user, "Notice.getConf", null,
				CommonUtils.asArray(
				"type", String.valueOf(204),
				"extra", extra.toString()));

		JSONArray confs = json.optJSONArray("list");
		if (confs != null) {
			String result = "";
			for (int i = 0, l = confs.length(); i < l; i++) {
				JSONObject conf = confs.optJSONObject(i);
				if (conf != null && xid.equals(conf.optString("xid"))) {
					result = conf.optString("value");
					break;
				}

			}
			// A missing list, no entry with this xid, or an empty value all count as true;
			// otherwise only the string "0" gives true, so "1" gives false.
			if (TextUtils.isEmpty(result)) {
				return true;
			} else {
				return "0".equals(result);
			}
		}

		return true;
	}

}
