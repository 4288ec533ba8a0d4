/*
 * Sends friend-request notices through NoticeApi's Notice.add call, in one of two modes fixed by
 * the constructor. The five-argument form targets one id with src, group, remark and reason, and
 * returns the reply's friends_set value. The list form sends to each id with those four fields
 * left empty and returns null.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequestTask implements Creator {
	
	private String targetId;
	private String src = "";
	private String group = "";
	private String remark = "";
	private String reason = "";
	private List<String> targetIds;
	
	public FriendRequestTask(String targetId, String reason, String src, String remark, String group) {
		// TextUtils.isEmpty covers both null and empty, so all four fields stay non-null strings
		// and always appear in the extra JSON.
		this.src = TextUtils.isEmpty(src) ? "" : src;
		this.group = TextUtils.isEmpty(group) ? "" : group;
		this.remark = TextUtils.isEmpty(remark) ? "" : remark;
		this.reason = TextUtils.isEmpty(reason)? "" : reason;
		this.targetId = targetId;
	}
	
	public FriendRequestTask(List<String> targetIds) {
		this.targetIds = targetIds;
	}

	@Override
	public Object create(User user) {
		Integer ret = null;
		// An empty targetId from the first constructor also leaves targetIds null, so neither
		// branch runs and null is returned.
		if (!TextUtils.isEmpty(targetId)) {
			JSONObject result = null;
			result = sendFriendRequest(user, targetId);
			ret = result.optInt("friends_set", 0);
		} else if(targetIds != null) {
			ret = null;
			for (String id : targetIds) {
				sendFriendRequest(user, id);
			}
		}
		return ret;
	}
	
	private JSONObject sendFriendRequest(User user, String targetId) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("src", src);
			jobj.put("group", group);
			jobj.put("remark", remark);
			jobj.put("reason", reason);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String extra = jobj.toString();
		String[] cond = CommonUtils.asArray(new String[] { "mqid", targetId, "type", String.valueOf(100), "extra", extra });
		
		return NoticeApi.callPhotoApiPlain(user, "Notice.add", null, cond);
	}


}
