package com.qihoo.yunpan.core.database;

/**
 * Every column of the chat_file_node table (see ChatDao), in table order.
 */
public class ChatFileNodeTable {
    /**
     * Query results return columns in this order, so keep it in step with the table.
     */
    public static final String[] allColumns = {
            "id", "qid", "nid", "pid", "name", "type", "count_size", "status", "create_time", "modify_time",
            "attribute", "file_hash", "version", "favorite", "mtime", "scid", "file_category", "nv",
            "chat_id", "local_path" };
}
