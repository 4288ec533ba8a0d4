/*
 * Lists unread, unprocessed type-200 notices for one xid and turns them into Recipient entries.
 * buildParams sends the filters, with xid as a post field, to Notice.getListByXid. parseResponse
 * parses the list and keeps only notices whose extra JSON carries the same xid.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.JsonRequest;
import com.qihoo.yunpan.album.model.PushMessage;
import com.qihoo.yunpan.album.model.Recipient;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListByXidTask implements JsonRequest {
	private String xid;
	public NoticeListByXidTask(String xid) {
		this.xid = xid;
	}

	@Override
	public String getUrl() {
		return null;
	}

	@Override
	public JSONObject buildParams(User user, String url) {
		String[] paramPairs = CommonUtils.asArray("is_read", String.valueOf(0), // 0：未读
				"operate_stat", String.valueOf(1), // 未处理
				"type", String.valueOf(200));
		String[] postParams = CommonUtils.asArray("xid", xid);
		return NoticeApi.callPhotoApiPlain(user, "Notice.getListByXid", paramPairs, postParams);
	}

	@Override
	public Object parseResponse(JSONObject response) throws JSONException {
		JSONArray jsonArr = response.getJSONArray("list");
		List<PushMessage> pushMessages = GroupParser.parseNotices(jsonArr);
		
		// Capacity is the notice count, an upper bound on the kept entries.
		ArrayList<Recipient> items = new ArrayList<Recipient>(pushMessages.size());
		
		for (PushMessage message : pushMessages) {
			JSONObject extraJson = message.getExtraJson();
			// Notices lacking extra JSON or an xid key, or with a different xid, are skipped. The
			// content becomes the avatar URL, and a missing qid or showName becomes an empty
			// string.
			if (null != extraJson && extraJson.has("xid")) {
				String x = extraJson.getString("xid");
				if (xid.equals(x)) {
					Recipient item = new Recipient();
					item.avatarUrl = message.getContent();
					item.recipientId = extraJson.optString("qid");
					item.recipientName = extraJson.optString("showName");
					items.add(item);
				}
			}
		}
		
		return items;
	}

}
