/*
 * Sets the operate state of one or more notices and attaches a remark and group. Both constructors
 * store the ids in a new list, turn null or empty remark and group into "", and map operateStat
 * true to 2 and false to 3. create packs remark and group into a JSON extra and posts it with the
 * bar-joined ids to Notice.setOperate, returning null.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNoticeOperateExtraTask implements Creator {
	private List<String> noticeIds;
	private String operateStat;
	private String remark;
	private String group;
	public SetNoticeOperateExtraTask(String noticeId, boolean operateStat, String remark, String group) {
		this(Arrays.asList(noticeId), operateStat, remark, group);
	}
	
	public SetNoticeOperateExtraTask(List<String> noticeIds, boolean operateStat, String remark, String group) {
		if (null == this.noticeIds) {
			this.noticeIds = new ArrayList<String>();
		}
		// Copies the caller's ids, so later changes to the passed list do not affect this task.
		this.noticeIds.addAll(noticeIds);
		this.group = TextUtils.isEmpty(group) ? "" : group;
		this.remark = TextUtils.isEmpty(remark) ? "" : remark;
		this.operateStat = String.valueOf(operateStat ? 2 : 3);
	}

	@Override
	public Object create(User user) {
		JSONObject extra = new JSONObject();
		try {
			extra.put("remark", remark);
			extra.put("group", group);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		NoticeApi.callPhotoApiPlain(user, "Notice.setOperate", null, 
				CommonUtils.asArray("notice_ids", NoticeApi.joinWithBar(noticeIds.toArray()),
						"operate_stat", operateStat, "extra", extra.toString()));
		return null;
	}


}
