package com.qihoo.yunpan.core.database;

/**
 * Every column of the chat_photo_node table (see ChatDao), in table order.
 */
public class ChatPhotoNodeTable {
    /**
     * A query with this projection returns columns in this order, so keep it matching the table.
     */
    public static final String[] allColumns = {
            "id", "qid", "nid", "fname", "fsize", "status", "create_time", "modify_time", "add_time",
            "ext_time", "file_hash", "scid", "attribute", "width", "height", "longitude", "latitude",
            "model" };
}
