/*
 * Sends one Notice.add call to mqid with type 200 and an extra JSON of xid and reason when create
 * runs, then returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReasonNoticeTask implements Creator {
	
	private String mqid;
	private String xid;
	private String reason;
	
	public ReasonNoticeTask(String mqid, String xid, String reason) {
		this.xid = xid;
		this.reason = reason;
		this.mqid = mqid;
	}

	@Override
	public Object create(User user) {
		JSONObject jobj = new JSONObject();
		try {
			// org.json's put drops a key whose value is null, so a null xid or reason is left out
			// of extra.
			jobj.put("xid", xid);
			jobj.put("reason", reason);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String extra = jobj.toString();
		String[] cond = CommonUtils.asArray(new String[] { "mqid", mqid, "type", String.valueOf(200), "extra", extra });
		NoticeApi.callPhotoApiPlain(user, "Notice.add", null, cond);
		return null;
	}

}
