package com.qihoo.yunpan.core.database;

/**
 * Columns read back from the node tables (nodes_v3, the mailbox and the safe box nodes), in the
 * order their readers index them.
 */
public class NodeProjection {
    public static final String[] PROJECTION = { NodeTable.ID, NodeTable.NAME, NodeTable.TYPE, NodeTable.PARENT_ID,
            NodeTable.NODE_ID, NodeTable.FILE_CATEGORY, NodeTable.MODIFY_TIME, NodeTable.CREATE_TIME,
            NodeTable.UPLOAD_TIME, NodeTable.COUNT_SIZE, NodeTable.VERSION, NodeTable.NV, NodeTable.FILE_HASH,
            NodeTable.UPDATE_KEY };
}
