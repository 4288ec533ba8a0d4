/*
 * Lists unread, unprocessed notices of type 100 and turns them into CloudItem rows for display.
 * buildParams queries Notice.getList through NoticeApi.callPhotoApi with those filters.
 * parseResponse reads the "list" array with GroupParser.parseNotices and maps each notice's extra
 * JSON onto a CloudItem.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.album.model.JsonRequest;
import com.qihoo.yunpan.album.model.PushMessage;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactNoticeTask implements JsonRequest {

	@Override
	public String getUrl() {
		return null;
	}

	@Override
	public JSONObject buildParams(User user, String url) {
		String[] paramPairs = CommonUtils.asArray("is_read", String.valueOf(0), // 0：未读
				"operate_stat", String.valueOf(1), // 未处理
				"type", String.valueOf(100));
		return NoticeApi.callPhotoApi(user, "Notice.getList", paramPairs, null);
	}

	@Override
	public Object parseResponse(JSONObject response) throws JSONException {
		JSONArray jsonArr = response.getJSONArray("list");
		List<PushMessage> pushMessages = GroupParser.parseNotices(jsonArr);

		// 转化为CloudItem，以便显示
		List<CloudItem> items = new ArrayList<CloudItem>();

		for (PushMessage message : pushMessages) {
			JSONObject extraJson = message.getExtraJson();
			// Notices without extra JSON are skipped, so the result can be shorter than the list;
			// a missing "qid" throws JSONException.
			if (null != extraJson) {
				CloudItem item = new CloudItem();
				item.fileId = extraJson.getString("qid");
				item.fileName = extraJson.optString("showName");
				// Falls back to user_name when showName is absent or empty.
				if (TextUtils.isEmpty(item.fileName)) {
					item.fileName = extraJson.optString("user_name");
				}
				item.thumbUrl = message.getContent();
				items.add(item);
			}
		}

		return items;
	}

}
