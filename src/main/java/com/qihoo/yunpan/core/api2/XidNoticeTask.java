/*
 * Sends a Notice.add call with type 202 and an extra JSON holding xid to each mqid in turn when
 * create runs, then returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class XidNoticeTask implements Creator {
	
	private Collection<String> mqids;
	private String xid;
	
	public XidNoticeTask(Collection<String> mqids, String xid) {
		this.xid = xid;
		this.mqids = mqids;
	}

	@Override
	public Object create(User user) {
		// An empty collection sends nothing. Any ApiException other than the tolerated code leaves
		// sendNotice and stops the loop, so later ids get no notice.
		for (String mqid : mqids) {
			sendNotice(user, mqid);
		}
		return null;
	}

	private void sendNotice(User user, String targetId) {
		JSONObject jobj = new JSONObject();
		try {
			// A null xid leaves extra as an empty JSON object, since put drops null values.
			jobj.put("xid", xid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String extra = jobj.toString();
		String[] cond = CommonUtils.asArray(new String[] { "mqid", targetId, "type", String.valueOf(202), "extra", extra });
		try {
			NoticeApi.callPhotoApiPlain(user, "Notice.add", null, cond);
		} catch (ApiException e) {
			// error code 80011 is tolerated, anything else is rethrown
			if (e == null || e.response == null || e.response.errorCode != 80011) {
				throw e;
			}
		}
	}

}
