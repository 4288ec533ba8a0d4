package com.qihoo.yunpan.core.database;

/**
 * Every column of the chat_info table (see ChatDao), in table order.
 */
public class ChatInfoTable {
    /**
     * Names must match the table's spelling exactly, because queries pass them through unchanged.
     */
    public static final String[] allColumns = {
            "id", "qid", "sid", "notice_id", "content_type", "send_receive_type", "read_status",
            "friend_qid", "friend_showname", "content", "create_time", "share_nids", "frined_phone_number",
            "ext1", "ext2", "ext3" };
}
