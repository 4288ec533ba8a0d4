/*
 * Adds only a table name; compileInsert is the inherited helper that accepts one.
 */
package com.qihoo.yunpan.core.database;

public class MailBoxNodeTable extends NodeTable{
    public static final String MAIL_BOX_TABLE_NAME = "mail_box_nodes_v1";
}
