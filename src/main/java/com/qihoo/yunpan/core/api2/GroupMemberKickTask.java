/*
 * Removes group members one request at a time through GroupInfo.kickMember, passing each member's
 * recipientId as mqid along with the option clean. Like the add task, it returns a Pair of
 * (successes, total). It rethrows at once when only one member is given, and throws the last error
 * only when every removal failed.
 */
package com.qihoo.yunpan.core.api2;

import android.util.Pair;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.album.model.Recipient;
import com.qihoo.yunpan.core.beans.AlbumBean;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import java.util.ArrayList;

import lombok.SneakyThrows;

public class GroupMemberKickTask implements Creator {
	private GroupInfo2 group;
	private ArrayList<AlbumBean> members;
	
	public GroupMemberKickTask(GroupInfo2 group, ArrayList<AlbumBean> members) {
		this.group = group;
		this.members = members;
	}

	@Override
	@SneakyThrows
	public Object create(User user) {
		Exception err = null;
		long sucNum = 0;
		// The AlbumBean elements are read through the Recipient type to get their recipientId.
		for(Recipient r: members) {
			try {
				GroupApi.postApiRequest(user, "GroupInfo.kickMember", 
						CommonUtils.asArray("gid", group.gid, "mqid", r.recipientId),
						CommonUtils.asArray("option", "clean"));
				sucNum ++;
			}catch(Exception e) {
				err = e;
				if(members.size() == 1) {
					throw e;
				}
			}
		}
		if(sucNum == 0 && err != null) {
			throw err;
		}
		return new Pair<Long, Long>(sucNum, (long)members.size());
	}
	
}
