/*
 * Sends a friend request for one fqid with a remark and description, and returns a CloudItem
 * telling whether the friendship took effect at once or awaits confirmation.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONObject;

public class AddFriendAction implements Creator {

	private String friendId;
	private String remark;
	private String description;

	public AddFriendAction( String friendId, String remark, String description) {
		this.friendId = friendId;
		this.remark = remark;
		this.description = description;
	}

	@Override
	public Object create(User user) {
		// Null remark or description is replaced with an empty string in the field itself, so
		// later calls on this object see the replaced value.
		if(remark == null){
			remark = "";
		}
		if(description == null){
			description = "";
			}
		JSONObject ret = PhotoApiBase.callPhotoApiPost(user, "User.addFriend", CommonUtils.asArray( "fqid",friendId), CommonUtils.asArray( "remark",remark,"desc",description));

		CloudItem item = new CloudItem();
		item.fileId = friendId;
		// A missing needConfirm reads as 0 and counts as an immediate friend; any nonzero value,
		// e.g. 1, gives sortOrder 2 and isShared false.
		int status = ret.optInt("needConfirm");
		// 需要对方确认时为2，否则直接成为好友
		item.sortOrder = status==0?0:2;
		item.isShared = item.sortOrder==0;
		return item;
	}
}
