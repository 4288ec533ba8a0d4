/*
 * Fetches one page of a group's member list, asking the server for count entries starting at
 * offset start. It turns the returned userlist array into AlbumBean objects through
 * GroupParser.parseNoteMembers.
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

public class GroupMemberListTask implements Creator {
	private GroupInfo2 group;
	/**
	 * The constructor always replaces these defaults of 0 and 100.
	 */
	int start = 0;
	int count = 100;
	
	public GroupMemberListTask(GroupInfo2 group, int start, int count){
		this.group = group;
		this.start = start;
		this.count = count;
	}

	@Override
	public Object create(User user) {
		JSONObject data = GroupApi.postApiRequest(user, "GroupInfo.getGroupMemberList", CommonUtils.asArray(
				"gid", group.gid, "start", String.valueOf(start), "count", String.valueOf(count)), null);
		ArrayList<AlbumBean> members = null;
		// A null response yields null. A response without userlist is parsed as an empty array
		// rather than returning null, and parse errors surface as ApiException.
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
