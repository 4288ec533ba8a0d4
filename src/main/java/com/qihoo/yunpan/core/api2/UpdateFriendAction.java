/*
 * Updates a friend's remark and group through User.updateFriend, sending only the fields that are
 * set, and returns the remark.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

//更新备注信息、修改分组
public class UpdateFriendAction implements Creator {
	private String friendId;
	private String remark;
	private String group;

	/**
	 * 为空表示不更新
	 */
	public UpdateFriendAction( String friendId, String remark,String group) {
		this.friendId = friendId;
		this.remark = remark;
		this.group = group;
	}

	@Override
	public Object create(User user) {
		String[] postData = null;
		// Remark "a" with a null group sends only remark; with both null, no post data is sent.
		if(remark != null && group != null){
			postData = CommonUtils.asArray( "remark",remark,"group",group);
		}else if(remark != null){
			postData = CommonUtils.asArray( "remark",remark);
		}else if(group != null){
			postData = CommonUtils.asArray( "group",group);
		}
		PhotoApiBase.callPhotoApiPost(user, "User.updateFriend", CommonUtils.asArray( "fqid",friendId),postData);
		// The returned remark can be null when only the group changed.
		return remark;
	}
}
