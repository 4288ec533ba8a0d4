/*
 * Searches a group's members by keyword with GroupInfo.getGroupMemberListByKeyword and parses the
 * returned userlist into AlbumBean objects, the same way the list task does.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.AlbumBean;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberSearchTask implements Creator {
	
	private GroupInfo2 group;
	
	/**
	 * The constructor never sets start or count, so every search asks for offset 0 and at most 100
	 * entries.
	 */
	int start = 0;
	int count = 100;
	String keyword = "";
	
	public GroupMemberSearchTask(GroupInfo2 group, String keyword) {
		this.group = group;
		this.keyword = keyword;
	}

	@Override
	public Object create(User user) {
		JSONObject data = GroupApi.postApiRequest(user, "GroupInfo.getGroupMemberListByKeyword", CommonUtils.asArray(
				"gid", group.gid, "kw", keyword, "start", String.valueOf(start), "count", String.valueOf(count)), 
				null);
		ArrayList<AlbumBean> members = null;
		// A null response returns null, a missing userlist is parsed as empty, and a JSONException
		// becomes an ApiException.
		if(data != null){
			JSONArray sel = data.optJSONArray("userlist");
			if(sel == null) {
				sel = new JSONArray();
			}
			try {
				members = GroupParser.parseNoteMembers(sel);
			} catch (JSONException e) {
				throw new ApiException(e);
			}
		}
		return members;
	}
}
