/*
 * Adds only a table name; compileInsert is the inherited helper that accepts one.
 */
package com.qihoo.yunpan.core.database;

public class SafeBoxNodeTable extends NodeTable{
    public static final String SAFE_BOX_TABLE_NAME = "safe_box_nodes_v1";
}
