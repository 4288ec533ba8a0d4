/*
 * Names the pracom_infoV2 table and eleven columns. Its key column is id rather than _id. COLUMNS
 * lists bare names in declaration order with no SQL types, so it fits a projection; for example,
 * index 9 is read_status.
 */
package com.qihoo.yunpan.core.database;

import com.qihoo.yunpan.core.util.CommonUtils;

public class PracomInfoTable {
    public static final String TABLE_NAME = "pracom_infoV2";
    public static final String ID = "id";
    public static final String QID = "qid";
    public static final String FEED_ID = "feed_id";
    public static final String NOTICE_ID = "notice_id";
    public static final String FRIEND_QID = "friend_qid";
    public static final String FRIEND_SHOW_NAME = "friend_showname";
    public static final String SOURCE = "src";
    public static final String CONTENT = "content";
    public static final String CONTENT_TYPE = "content_type";
    public static final String READ_STATUS = "read_status";
    public static final String CREATE_TIME = "create_time";
    public static final String[] COLUMNS = CommonUtils.asArray(new String[] { ID, QID, FEED_ID, NOTICE_ID, FRIEND_QID, 
    		FRIEND_SHOW_NAME, SOURCE, CONTENT, CONTENT_TYPE, READ_STATUS, CREATE_TIME });
}
