/*
 * Cloud-drive token and its expiry string as User saves, loads and parcels them; toString prints
 * the token in full.
 */
package com.qihoo.yunpan.core.beans;

public class YunpanUser {
	public String token;
	public String tokenDeadTime;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("YunpanUser:").append('\n');
		sb.append("token=").append(token).append('\n');
		sb.append("tokenDeadTime=").append(tokenDeadTime).append('\n');
		return sb.toString();
	}
	
}
