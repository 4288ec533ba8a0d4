/*
 * Reads the user's profile switches with Profile.getAttr (type sw_all) and returns them as a
 * FlagPair.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.album.model.FlagPair;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

import org.json.JSONObject;

public class ProfileAttrLoadTask implements Creator {

	@Override
	public Object create(User u) {
		FlagPair flags = new FlagPair();
		JSONObject obj = PhotoApiBase.callPhotoApiPost(u, "Profile.getAttr",
				CommonUtils.asArray(new String[] { "type", "sw_all" }), null);
		// optInt yields 0 for a missing key, so an absent switch reads as false.
		flags.enabled = (obj.optInt("sw_lbs") != 0);
		flags.visible = (obj.optInt("sw_friend_confirm") != 0);
		return flags;
	}

}
