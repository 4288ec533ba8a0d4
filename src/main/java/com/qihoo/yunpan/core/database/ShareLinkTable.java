/*
 * Names the link_share_v1 table. COLUMNS holds its seven names in declaration order without SQL
 * types, so index 6 is nid.
 */
package com.qihoo.yunpan.core.database;

public class ShareLinkTable {

	public static final String TABLE_NAME = "link_share_v1";
	public static final String ID = "_id";
	public static final String SHARE_LINK = "share_link";
	public static final String CID = "cid";
	public static final String CODE = "code";
	public static final String QID = "qid";
	public static final String TYPE = "type";
	public static final String NODE_ID = "nid";

	public static final String[] COLUMNS = new String[] { ID, SHARE_LINK, CID, CODE, QID, TYPE, NODE_ID };

}
