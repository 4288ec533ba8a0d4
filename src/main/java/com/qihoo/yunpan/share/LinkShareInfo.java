/*
 * Carries the details of one share link (short link, cluster id, code, sharer's name) as a
 * serializable, cloneable value.
 */
package com.qihoo.yunpan.share;

import java.io.Serializable;

public class LinkShareInfo implements Serializable, Cloneable {

	private static final long serialVersionUID = -1302043334069518848L;

	/** 分享短链接 */
	public String shortLink;

	/** 分享集群号 */
	public String clusterId;

	/** 分享码 */
	public String code;

	/** 分享人昵称 */
	public String shareUserName;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LinkShareInfo [");
		builder.append("shortLink=").append(shortLink).append(", ");
		builder.append("clusterId=").append(clusterId).append(", ");
		builder.append("code=").append(code).append(", ");
		builder.append("shareUserName=").append(shareUserName);
		builder.append(']');
		return builder.toString();
	}

	@Override
	public Object clone() {
		LinkShareInfo o = null;
		try {
			o = (LinkShareInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

}
