/*
 * Adds each listed member id to a group with one GroupInfo.addMemberByQid request per id, and
 * sends the group's join code with every request. create returns a Pair of (successes, total), and
 * it tolerates failures as long as at least one add succeeds.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;

import lombok.SneakyThrows;

public class GroupAddMembersTask implements Creator {
	private GroupInfo2 group;
	private ArrayList<String> memberIds;
	private String code = "";
	
	/**
	 * @param members 传入的是MemberIds哦注意
	 */
	public GroupAddMembersTask(GroupInfo2 group, ArrayList<String> members){
		this.group = group;
		this.memberIds = members;
		this.code = this.group.code;
	}

	@Override
	@SneakyThrows
	public Object create(User user) {
		Exception err = null;
		long sucNum = 0;
		if(TextUtils.isEmpty(code)) {
			code = "";
		}
		for(String mid: memberIds) {
			try{
				GroupApi.postApiRequest(user, "GroupInfo.addMemberByQid", CommonUtils.asArray(
						"gid", group.gid),
						CommonUtils.asArray("mqid", mid, "code", code));
				sucNum ++;
			}catch(Exception e) {
				err = e;
				// With a single id, the caller gets the real error at once instead of a (0, 1)
				// pair.
				if(memberIds.size() == 1) {
					throw e;
				}
			}
		}
		// Example: with three ids of which two fail, the result is (1, 3). If all three fail, the
		// last error is thrown. An empty list returns (0, 0).
		if(sucNum == 0 && err != null) {
			throw err;
		}
		return new Pair<Long, Long>(sucNum, (long)memberIds.size());
	}

}
