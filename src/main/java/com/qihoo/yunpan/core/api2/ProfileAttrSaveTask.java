/*
 * Writes the enabled flag of a FlagPair to the sw_lbs profile switch through Profile.setAttr and
 * returns null.
 */
package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.album.model.FlagPair;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

public class ProfileAttrSaveTask implements Creator {
	private FlagPair flags;

	public ProfileAttrSaveTask(FlagPair flags) {
		this.flags = flags;
	}

	@Override
	public Object create(User u) {
		// enabled is a Boolean: null and false both send "0", and only true sends "1"; the visible
		// flag is not sent.
		PhotoApiBase.callPhotoApiPost(
				u,
				"Profile.setAttr",
				null,
				CommonUtils.asArray(new String[] { "type", "sw_lbs", "value",
						flags.enabled != null && flags.enabled.booleanValue() ? "1" : "0" }));

		return null;
	}
}
