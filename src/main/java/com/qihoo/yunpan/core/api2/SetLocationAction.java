package com.qihoo.yunpan.core.api2;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.CommonUtils;

/**
 * Reports the user's coordinates to the server and returns nothing.
 */
public class SetLocationAction implements Creator{

	private double longitude;
	private double latitude;

	public SetLocationAction(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	@Override
	public Object create(User user) {
		// Sent in the post body rather than the query string.
		PhotoApiBase.callPhotoApiPost(user, "Lbs.setUser",null,CommonUtils.asArray( "longitude",Double.toString( longitude),"latitude",Double.toString( latitude)));

		return null;
	}
}
