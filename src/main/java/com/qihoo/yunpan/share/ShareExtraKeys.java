/*
 * Names the Intent extras used by the share screens. LinkShareDownloadActivity reads
 * SHARE_LINK_KEY in onCreate to get the link it lists.
 */
package com.qihoo.yunpan.share;

public interface ShareExtraKeys {
	/** 分享链接 */
	String SHARE_LINK_KEY = "share_link_key";

	/** 分享短链接 */
	String SHORT_LINK = "short_link";

	/** 分享集群号 */
	String CLUSTER_NUMBER = "cluster_number";

	/** 分享人昵称 */
	String SHARE_USER_NAME = "share_user_name";

	/** 分享码 */
	String EXTRA_CODE = "extra_code";
}
