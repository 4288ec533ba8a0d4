/*
 * Lists notices of several types with caller-chosen read and operate states. The constructor turns
 * the ints into strings, and buildParams joins the types with NoticeApi.joinWithBar and queries
 * Notice.getList. parseResponse hands the "list" array to GroupParser.parseNotices and returns its
 * PushMessage list as is.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.JsonRequest;
import com.qihoo.yunpan.album.model.PushMessage;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListByTypesTask implements JsonRequest {
	private String isRead;
	private String operateStat;
	private Integer[] types;
	
	public NoticeListByTypesTask(Integer[] types, int isRead, int operateStat){
		this.types = types;
		this.isRead = String.valueOf(isRead);
		this.operateStat = String.valueOf(operateStat);
	}

	@Override
	public String getUrl() {
		return null;
	}

	@Override
	public JSONObject buildParams(User user, String url){
		String[] paramPairs = CommonUtils.asArray("is_read", isRead, // 0：未读
				"operate_stat", operateStat, // 1，未处理
				"type", NoticeApi.joinWithBar(types));
		return NoticeApi.callPhotoApi(user, "Notice.getList", paramPairs, null);
	}

	@Override
	public Object parseResponse(JSONObject response) throws JSONException {
		// A reply without "list" throws JSONException from getJSONArray.
		JSONArray jsonArr = response.getJSONArray("list");
		List<PushMessage> itemsFromServer = GroupParser.parseNotices(jsonArr);
		return itemsFromServer;
	}


	

}
